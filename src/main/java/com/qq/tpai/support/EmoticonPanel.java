/*
 * Builds an emoticon keyboard for an EditText. setupPanel inflates pageCount pages, each a
 * GridView of up to emoticonsPerPage EmojiParser emoticons padded with blanks and followed by a
 * "back" delete cell, adds one dot per page, and wires up the ViewPager. Tapping a cell inserts
 * the parsed emoticon at the cursor; tapping the last cell deletes backwards, removing a whole
 * ImageSpan when one ends at the cursor. The page listener keeps currentPage and the selected dot
 * in step, and the item listener reads from the grid at currentPage. setupPanel needs the
 * activity's layout to contain both views, because it finds them by id.
 */
package com.qq.tpai.support;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qq.tpai.R;
import com.qq.tpai.extensions.widget.CircleView;
import com.qq.tpai.util.EmojiParser;

import java.util.ArrayList;
import java.util.HashMap;

public class EmoticonPanel {

    private Activity activity;
    private ViewPager viewPager = null;
    private LinearLayout dotsContainer = null;
    /**
     * One dot per page, in page order, so index i is the indicator for page i.
     */
    ArrayList<CircleView> dots = new ArrayList<CircleView>();
    private ArrayList<View> pages = null;
    private EmoticonPagerAdapter pagerAdapter = null;
    private EmoticonGridAdapter gridAdapter = null;
    /**
     * One grid per page, in page order; the click handler picks the visible grid by currentPage.
     */
    ArrayList<GridView> grids = new ArrayList<GridView>();
    /**
     * Changed only by onPageSelected; it starts at 0 to match the initially selected first dot.
     */
    int currentPage = 0;
    /**
     * Each grid holds this many emoticon cells plus one delete cell, so the delete cell is always
     * at position 20 and each grid has 21 cells.
     */
    int emoticonsPerPage = 20;
    /**
     * A fixed page count, independent of EmojiParser.EMOTICON_ICONS.length; six pages of 20 give
     * room for 120 emoticons.
     */
    private int pageCount = 6;

    /**
     * Read when a cell is tapped, not captured at setup, so setInput can redirect the panel to
     * another EditText later.
     */
    EditText input;

    public EmoticonPanel(Activity activity) {
        this.activity = activity;
    }

    public void setupPanel(EditText in) {
        this.input = in;

        pages = new ArrayList<View>();
        viewPager = (ViewPager) activity.findViewById(R.id.common_emoticons_slide);
        dotsContainer = (LinearLayout) activity.findViewById(R.id.common_emoticons_slide_dots);
        pagerAdapter = new EmoticonPagerAdapter(this, pages);

        LayoutInflater inflater = activity.getLayoutInflater();
        // With a limit of 5 on each side of the current page, all six pages stay attached at once.
        viewPager.setOffscreenPageLimit(5);
        for (int i = 0; i < pageCount; i++) {
            View page = inflater.inflate(R.layout.view_slide_emoticon, null);
            GridView gridView = (GridView) page.findViewById(R.id.slide_item_emoticon);
            ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

            int count = EmojiParser.EMOTICON_ICONS.length;
            int first = i * emoticonsPerPage;
            // The slice end is clamped to the number of icons. If there were 105 icons, page 5
            // would get first = 100 and last = 100 + min(20, 5) = 105, so 5 emoticons. If there
            // were 90, min(20, -10) = -10 gives last = 90 < first, so the loop adds nothing and
            // the page is all padding.
            int last =  first + Math.min(emoticonsPerPage, count - first);
            for (int k = first; k < last; k++) {
                HashMap<String, Object> entry = new HashMap<String, Object>();
                entry.put("gridview_emoticon_item_icon", EmojiParser.EMOTICON_ICONS[k]);
                entry.put("gridview_emoticon_item_name", EmojiParser.getInstance().getName(k));
                items.add(entry);
            }

            // pad a short last page with blank cells
            if (last - first < emoticonsPerPage) {
                // Padding starts from the current item count, so every page has exactly
                // emoticonsPerPage cells before the back cell.
                for (int k = items.size(); k < emoticonsPerPage; k++) {
                    HashMap<String, Object> entry = new HashMap<String, Object>();
                    entry.put("gridview_emoticon_item_icon", R.drawable.transparent);
                    entry.put("gridview_emoticon_item_name", "");
                    items.add(entry);
                }
            }
            // The back cell is always appended last, which puts it at index emoticonsPerPage where
            // the click handler expects the delete key.
            HashMap<String, Object> entry = new HashMap<String, Object>();
            entry.put("gridview_emoticon_item_icon", R.drawable.icon_emonicon_back);
            entry.put("gridview_emoticon_item_name", "back");
            items.add(entry);

            // Overwritten on each iteration, so after setup the field refers only to the last
            // page's adapter; each grid keeps its own adapter.
            gridAdapter = new EmoticonGridAdapter(this, activity, items);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    // The item is taken from the grid at currentPage rather than from arg0, so
                    // this relies on currentPage matching the page being tapped.
                    HashMap<String, Object> item = (HashMap<String, Object>) (grids.get(currentPage)).getItemAtPosition(arg2);

                    int cursor = input.getSelectionStart();
                    // the last cell is the delete key
                    if (arg2 == emoticonsPerPage) {
                        if (cursor > 0) {
                            Editable span = input.getEditableText();
                            // Only spans starting before the cursor are searched; the loop keeps
                            // the first one whose end is exactly at the cursor.
                            ImageSpan[] foundSpans = span.getSpans(0, cursor, ImageSpan.class);
                            ImageSpan endingSpan = null;
                            for (ImageSpan s : foundSpans) {
                                if (span.getSpanEnd(s) == cursor) {
                                    endingSpan = s;
                                    break;
                                }
                            }
                            // For example, if an emoticon span covers 2 to 6 and the cursor is at
                            // 6, characters 2 to 6 go; with the cursor at 4, no span ends there,
                            // so only character 3 is removed. With no spans at all, the else
                            // branch also removes one character.
                            if (foundSpans.length > 0 && cursor > 0) {
                                // If a span found ends exactly at the cursor, the whole
                                // emoticon is removed. Otherwise only one character is removed.
                                if (endingSpan != null)
                                    span.delete(span.getSpanStart(endingSpan),
                                            span.getSpanEnd(endingSpan));
                                else
                                    span.delete(cursor - 1, cursor);
                            } else
                                span.delete(cursor - 1, cursor);
                        }

                    } else {
                        // The cell's name is turned into styled text by EmojiParser.parse, and the
                        // result is inserted at the cursor without replacing any selection.
                        input.getEditableText().insert(cursor,
                                EmojiParser.getInstance().parse(item.get("gridview_emoticon_item_name").toString())
                        );
                    }
                }
            });

            pages.add(page);
            grids.add(gridView);

            // Every dot is sized from the same dimen resources and starts unselected; the first
            // dot is selected once all pages exist.
            CircleView bullet = new CircleView(activity);
            bullet.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.emonicon_pager_circle_size));
            bullet.setHeight(activity.getResources().getDimensionPixelSize(R.dimen.emonicon_pager_circle_size));
            bullet.setRadius(activity.getResources().getDimensionPixelSize(R.dimen.emonicon_pager_circle_radius));
            bullet.unSelect();
            dots.add(bullet);
            dotsContainer.addView(bullet);
        }
        // This assumes at least one page was built, so pageCount must stay positive.
        dots.get(0).select();

        // The adapter is attached only after the pages list is filled, so the pager sees all six
        // pages from the start.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tracks the visible page for the item click handler and selects only the matching
                // dot.
                currentPage = position;
                for (int i=0; i<dots.size(); i++) {
                    if (i == position) {
                        dots.get(i).select();
                    } else {
                        dots.get(i).unSelect();
                    }
                }
            }
        });
    }

    public void setInput(EditText input) {
        this.input = input;
    }
}
