/*
 * Builds a tabbed pager with one page per category from the main database. It uses the child
 * fragment manager because the pages live inside this fragment.
 */
package room.data.roomdemo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import room.data.roomdemo.adapter.CategoriesAdapter;

public class MainFragment extends Fragment {
    ViewPager viewPager;
    CategoriesAdapter categoriesAdapter;
    View rootView;



    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_categories, viewGroup, false);

        categoriesAdapter = new CategoriesAdapter(getActivity(),getChildFragmentManager(),
                MyApp.getInstance().getMainDatabase().getCategories().getAll()
        );

        viewPager = rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(categoriesAdapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);

        TabLayout tabLayout = rootView.findViewById(R.id.sliding_tabs);
        // Creates the tabs from the adapter's page titles and keeps the selected tab and page in
        // step.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }
}
