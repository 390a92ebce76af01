/*
 * Turns a list of categories into pager pages: each position builds a CategoryFragment for that
 * category, and its title is the category's name for a tab strip.
 */
package room.data.roomdemo.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import room.data.roomdemo.CategoryFragment;
import room.data.roomdemo.database.model.Category;

/**
 * One page per category, titled with its name.
 */
public class CategoriesAdapter extends FragmentPagerAdapter {
    private final List<Category> categories;

    public CategoriesAdapter(Context context, FragmentManager fragmentManager, List<Category> categories) {
        super(fragmentManager);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment it has not made yet.
        return CategoryFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
