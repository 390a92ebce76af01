/*
 * Shows the skins of one category in a grid and opens the chosen skin through the host
 * MainActivity. newInstance stores the category id in the arguments. onCreateView reads the id
 * back and asks the categories table for its items. A tap builds the ViewSkinActivity intent and
 * checks the network before handing the intent over.
 */
package room.data.roomdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.paperdb.Paper;

import room.data.roomdemo.adapter.SkinsAdapter;
import room.data.roomdemo.database.model.Category;
import room.data.roomdemo.utils.WebUtils;

public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String BUNDLE_CATEGORY_ID = "CATEGORY_ID";


    GridView gridView;
    private SkinsAdapter adapter;
    Intent intent;
    public static int number_of_click = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        Paper.init(getActivity());

        // The id is read with a default of -1; newInstance is the way to supply it.
        adapter = new SkinsAdapter(getActivity(), 1, MyApp.getInstance().getMainDatabase().getCategories().getAllById(getArguments().getLong(BUNDLE_CATEGORY_ID, -1)));

        gridView = view.findViewById(R.id.skins_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return view;
    }

    public static CategoryFragment newInstance(Category category) {
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_CATEGORY_ID, category.id);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        intent = new Intent(getActivity(), ViewSkinActivity.class);
        int skinId = adapter.getItem(position).id;
        intent.putExtra("SKIN", skinId);
        // num is 1 for skins opened from a category and 0 for skins opened from favourites.
        intent.putExtra("num", 1);
        // Offline, only the alert is shown. Online, the cast requires the host to be a
        // MainActivity, and that activity decides how the intent is started.
        if (!WebUtils.checkConnection(getContext())) {
            WebUtils.showAlert(getActivity());  // no internet connection

        } else {
            ((MainActivity) getActivity()).onSkinSelected(intent);
        }


    }



}
