/*
 * Drives the Categories tab of the main screen and checks the lists and the screen a tap opens. It
 * lists four categories and three languages in a fixed order. Tapping a category row and then a
 * language row each starts VideoListActivity, and the test reads back the extras each tap sends.
 */
package com.prironia.status2020.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prironia.status2020.R;
import com.prironia.status2020.ScreenTestCase;

import org.junit.Test;

import java.util.Arrays;

public class CategoryFragmentTest extends ScreenTestCase {

    @Test
    public void categoriesTabListsCategoriesAndLanguagesAndATapOpensTheirVideos() {
        // Both lists are static on MainActivity and outlive a test, so clearing them makes the tab
        // load its categories and languages again instead of showing what an earlier test left.
        MainActivity.mCategoryResponsesList.clear();
        MainActivity.mLanguageResponsesList.clear();
        MainActivity main = startMain();
        ((TabLayout) main.findViewById(R.id.aMain_tabLayout)).getTabAt(1).select();
        // The null check comes first because the category list can be looked up only once the
        // selected tab's page has been built.
        waitFor(() -> main.findViewById(R.id.fCategory_rvCategory) != null
                && ((RecyclerView) main.findViewById(R.id.fCategory_rvCategory)).getAdapter().getItemCount() == 4);
        RecyclerView categories = main.findViewById(R.id.fCategory_rvCategory);
        RecyclerView languages = main.findViewById(R.id.fCategory_rvLanguage);

        assertEquals(Arrays.asList("Love", "Friendship", "Sad", "Motivational"),
                shown(categories, R.id.iCategory_txtCategoryTitle, 0, 4));
        assertEquals(Arrays.asList("Hindi", "English", "Punjabi"), shown(languages, R.id.iLanguage_txtLangTitle, 0, 3));

        // The titles this call returns are not checked; it is made for rows 1 to 2 just before
        // tapRow touches row 1.
        shown(categories, R.id.iCategory_txtCategoryTitle, 1, 2);
        tapRow(categories, 1);
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), category.getComponent().getClassName());
        // Friendship is the second row and carries id 2, so the id sent follows the category, not
        // the row index.
        assertEquals(2, category.getIntExtra("category_id", 0));
        assertEquals("Friendship", category.getStringExtra("category_name"));
        assertEquals(-1, category.getIntExtra("language_id", 0));

        tapRow(languages, 2);
        Intent language = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), language.getComponent().getClassName());
        assertEquals(3, language.getIntExtra("language_id", 0));
        assertEquals("Punjabi", language.getStringExtra("language_name"));
        assertEquals(-1, language.getIntExtra("category_id", 0));
    }
}
