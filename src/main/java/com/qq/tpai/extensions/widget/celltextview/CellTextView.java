package com.qq.tpai.extensions.widget.celltextview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qq.tpai.R;
import com.qq.tpai.Router;
import com.qq.tpai.TpaiApplication;
import com.qq.tpai.activity.InternalBrowserActivity;
import com.qq.tpai.exception.RouterException;
import com.qq.tpai.util.LogUtil;
import com.qq.tpai.util.StringUtils;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Custom view that lays out its own text, link, line break and emoticon cells. onMeasure wraps
 * them to the available width as positioned copies, and onDraw and touch handling work only on
 * those copies.
 */
public class CellTextView extends View {
    
	private static final String TAG = CellTextView.class.getName();
	
    // Paint
    protected Paint paint;

    // Text Cells
    protected ArrayList<TextCell> textCells;
    /**
     * Refilled on each measure pass. Every cell here has a rect except line break cells, which
     * mark line ends and are counted by onDraw.
     */
    protected ArrayList<TextCell> mesuredTextCells;

    // Size
    protected int mWidth = 0;
    protected int mHeight = 0;
    /**
     * 0 for empty text; otherwise 1 plus the number of line breaks added while measuring.
     */
    protected int lineCount = 0;

    // Pixels
    protected int lineSpace = 0;
    protected int lineHeight = 0;

    // Sp
    protected int fontSize = 0;

    // Color
    protected int mTextColor;
    protected int mLinkTextColor;
    protected int mLinkTextBgColor;

    // Virtual Position
    protected int curXPos = 0;
    protected int curYPos = 0;
    protected int minHeight = 0;
    /**
     * 0 means no line limit.
     */
    protected int maxLines = 0;
    
    /**
     * Set in onMeasure when lineCount exceeded maxLines, and cleared again at the end of every
     * onDraw.
     */
    protected boolean isTruncated = false;
    
    protected CharSequence mText;

    // Touch event fields
    float downX = 0;
    float downY = 0;
    private TextCell touchTarget;

    private UrlOnClickListener mUrlOnClickListener = null;

    /**
     * These suffixes are cut off attribute values before the number is parsed, so "14sp" becomes
     * 14.
     */
    private final String[] UNITS = {"sp", "dp", "dip",};

    public CellTextView(Context context) {
        super(context);
        init(context, null);
    }

    public CellTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CellTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Add a new line break
     */
    private void addLineBreak() {
        // 16: line break cell
        mesuredTextCells.add(new TextCell(0, 16));
        lineCount++;
        // Each line advances y by the text height plus the extra spacing, the same per-line height
        // onMeasure uses.
        curYPos += lineSpace + lineHeight;
        curXPos = 0;
    }

    /**
     * Whether the current x position can put the specified cell
     *
     * @param width cell width
     * @return whether the cell can be put
     */
    private boolean canPutCell(float width) {
        // A cell ending exactly at mWidth still fits, e.g. curXPos 300 plus width 20 with mWidth
        // 320.
        return curXPos + width <= mWidth;
    }

    /**
     * Reset the last touched target
     */
    private void clearTouchTarget() {
        if (touchTarget != null) {
            touchTarget = null;
        }
        for (int i = 0; i < mesuredTextCells.size(); i++) {
            TextCell cell = mesuredTextCells.get(i);
            if (cell.isPressing) {
                cell.isPressing = false;
            }
        }
        // -1 marks that no press is in progress.
        this.downX = -1;
        this.downY = -1;
        invalidate();
    }

    /**
     * Find the cell at the given position
     *
     * @param x pos x
     * @param y pos y
     * @return TextCell
     */
    private TextCell findCell(float x, float y) {
        TextCell cell = null;
        if (mesuredTextCells != null) {
            int len = mesuredTextCells.size();
            for (int i = 0; i < len; i++) {
                cell = mesuredTextCells.get(i);
                // isInRect widens the rects, so neighbouring cells can overlap; the earliest cell
                // in layout order wins.
                if (isInRect(x, y, cell.rect)) {
                    return cell;
                }
            }
            cell = null;
        }
        return cell;
    }

    /**
     * find the start position of the last word in text
     *
     * @param text String
     * @param pos  finding start pos
     * @return the start position of a word
     */
    private int findWordStartPos(String text, int pos) {
        // Returns how much text stays on the line, keeping one space before the word: for "ab  cd"
        // and pos 5 it returns 3 ("ab "). If everything back to index 0 is word characters it
        // returns 0.
        while (pos >= 0) {
            char c = text.charAt(pos);
            if (c != ' ' && isEnglishChar(c)) {
                pos--;
                continue;
            }
            // skip the spaces in front of the word
            int j = pos - 1;
            while (j >= 0 && text.charAt(j) == ' ') {
                j--;
            }
            return j + 2;
        }
        return 0;
    }

    /**
     * Out-of-range indices yield '\0', which is neither a word character nor a space, so callers
     * can probe past either end.
     */
    private char getCharSafe(String text, int index) {
        if (index >= 0 && index < text.length()) {
            return text.charAt(index);
        } else
            return '\0';
    }

    /**
     * Init all the fields
     *
     * @param context the context
     * @param attrs   the attribute set
     */
    private void init(Context context, AttributeSet attrs) {

        // Defaults come from resources; the XML attributes below override them by raw name and
        // string value.
        mTextColor = getResources().getColor(R.color.black);
        mLinkTextColor = getResources().getColor(R.color.link_text);
        mLinkTextBgColor = getResources().getColor(R.color.white_bg_highlight);

        // Assignments
        textCells = new ArrayList<TextCell>();
        mesuredTextCells = new ArrayList<TextCell>();

        lineSpace = getResources().getDimensionPixelSize(
                R.dimen.common_line_spacing);
        fontSize = getResources().getDimensionPixelSize(R.dimen.font_size_normal);

        // Initialize
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);

        lineHeight = (int) (paint.descent() - paint.ascent());

        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {

                String attrName = attrs.getAttributeName(i);
                if (attrName.equals("textSize")) {
                    String fontSizeStr = attrs.getAttributeValue(i);
                    // An "@" value is a resource reference whose id follows as a decimal number.
                    if (fontSizeStr.startsWith("@")) {
                        float dimen = context.getResources().getDimension(Integer.parseInt(fontSizeStr.substring(1)));
                        // Only this path updates fontSize; the unit path below changes the paint
                        // size alone.
                        fontSize = (int) dimen;
                        paint.setTextSize(fontSize);
                        requestLayout();
                    }
                    for (String u : UNITS) {
                        if (fontSizeStr.contains(u)) {
                            fontSizeStr = fontSizeStr.substring(0,
                                    fontSizeStr.indexOf(u));
                            // Converted with sp2px whichever of the three units was written.
                            paint.setTextSize(TpaiApplication.sp2px(Float
                                    .valueOf(fontSizeStr)));
                            requestLayout();
                        }
                    }
                    // Line height follows the possibly changed text size.
                    lineHeight = (int) (paint.descent() - paint.ascent());
                } else if (attrName.equals("textColor")) {
                    String colorStr = attrs.getAttributeValue(i);
                    if (colorStr.startsWith("@")) {
                        mTextColor = context.getResources().getColor(Integer.parseInt(colorStr.substring(1)));
                    } else {
                        // "#AARRGGBB" goes through BigInteger because values above 0x7FFFFFFF
                        // overflow Integer.parseInt. intValue keeps the low 32 bits, so
                        // "#FF000000" gives -16777216.
                        mTextColor = new BigInteger(colorStr.substring(1), 16).intValue();
                    }
                    invalidate();
                } else if (attrName.equals("textColorLink")) {
                    String colorStr = attrs.getAttributeValue(i);
                    if (colorStr.startsWith("@")) {
                        mLinkTextColor = context.getResources().getColor(Integer.parseInt(colorStr.substring(1)));
                    } else {
                        mLinkTextColor = new BigInteger(colorStr.substring(1), 16).intValue();
                    }
                    invalidate();
                } else if (attrName.equals("lineSpacingExtra")) {
                    String spaceStr = attrs.getAttributeValue(i);
                    if (spaceStr.startsWith("@")) {
                        float dimen = context.getResources().getDimension(Integer.parseInt(spaceStr.substring(1)));
                        lineSpace = (int) dimen;
                    } else {
                        for (String u : UNITS) {
                            if (spaceStr.contains(u)) {
                                spaceStr = spaceStr.substring(0,
                                        spaceStr.indexOf(u));
                                // Converted with dip2px whichever of the three units was written.
                                lineSpace = TpaiApplication.dip2px(Float
                                        .valueOf(spaceStr));
                            }
                        }
                    }
                    requestLayout();
                } else if (attrName.equals("maxLines")) {
                    maxLines = Integer.parseInt(attrs.getAttributeValue(i));
                    requestLayout();
                } else if (attrName.equals("text")) {
                    String text = attrs.getAttributeValue(i);
                    if (text.startsWith("@")) {
                        // setText replaces the cell list, so a later setRichText call overrides
                        // this text.
                        setText(context.getResources().getString(Integer.parseInt(text.substring(1))));
                    } else {
                        setText(text);
                    }
                } else if (attrName.equals("minHeight")) {
                    String minHeightStr = attrs.getAttributeValue(i);
                    if (minHeightStr.startsWith("@")) {
                        float dimen = context.getResources().getDimension(Integer.parseInt(minHeightStr.substring(1)));
                        minHeight = (int) dimen;
                    } else {
                        for (String u : UNITS) {
                            if (minHeightStr.contains(u)) {
                                minHeightStr = minHeightStr.substring(0,
                                        minHeightStr.indexOf(u));
                                minHeight = TpaiApplication
                                        .dip2px(Float.valueOf(minHeightStr));
                            }
                        }
                    }
                    requestLayout();
                }
            }
        }
    }

    private boolean isEnglishChar(char c) {
        // Letters, digits and these punctuation marks count as one word, so a line is not broken
        // before trailing punctuation as in "word,".
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0'
                && c <= '9' || c == '\'' || c == ';' || c == ',' || c == '.'
                || c == '?' || c == '!' || c == '\"' || c == '_' || c == '-'
                || c == ':') {
            return true;
        }
        return false;
    }


    /**
     * Whether a pos is in rect
     *
     * @param x    pos x
     * @param y    pos y
     * @param rect Rect
     * @return Whether a pos is in rect
     */
    private boolean isInRect(float x, float y, Rect rect) {
        if (rect == null) {
            return false;
        }
        // Each side is widened by 4 density units as touch slop, e.g. 12 px at density 3.
        float scaledDensity = TpaiApplication.getDisplayDensity();
        if (x >= (rect.left - 4 * scaledDensity)
                && x <= (rect.right + 4 * scaledDensity)
                && y >= (rect.top - 4 * scaledDensity)
                && y <= (rect.bottom + 4 * scaledDensity * 1)) {
            return true;
        }
        return false;
    }


    /**
     * Iterate the text cell and measure its position
     *
     * @param textCell The text cell
     * @return false if there was no width to lay out the cell
     */
    private boolean measureTextCell(TextCell textCell) {
        TextCell c = textCell;

        // Each pass either places the cell, ends at a line break or the line limit, or places a
        // head and loops again with the remainder.
        while (mWidth > 0) {
            // if the measure text cell is larger than the text cell,
            // it should be drawn in a new line
            float cellWidth = getCellWidth(c);
            float cellHeight = getCellHeight(c);
            // The full width is added before any split; it feeds the widest-line value used for
            // the AT_MOST width.
            setMaxWidth(cellWidth);
            // Once lineCount passes maxLines, this cell and every later one are left out of the
            // layout.
            if (maxLines != 0 && lineCount > maxLines) {
                return true;
            }
            // 16: line break cell
            if (textCell.getType() == 16) {
                addLineBreak();
                resetLineWidth();
                return true;
            }
            if (this.canPutCell(cellWidth)) {
                TextCell cellCopy = c.copy();
                cellCopy.rect = new Rect(curXPos, curYPos, (int) (curXPos
                        + cellWidth), (int) (cellHeight + curYPos));
                mesuredTextCells.add(cellCopy);
                curXPos += cellWidth;
                return true;
            }
            // if the text cell can't be drawn because of too long,
            // draw it when the bigest possible presentation
            resetLineWidth();
            // Emoticons are never split: the whole image moves to the start of the next line.
            if (c.isEmo()) {
                addLineBreak();
                if (maxLines != 0 && lineCount > maxLines) {
                    return true;
                }
                TextCell cellCopy = c.copy();
                cellCopy.rect = new Rect(curXPos, curYPos, (int) (curXPos
                        + cellWidth), (int) (cellHeight + curYPos));
                mesuredTextCells.add(cellCopy);
                curXPos += cellWidth;
                return true;
            }
            // breakText gives how many characters fit in the rest of the line.
            int size = paint.breakText(c.text, true, mWidth - curXPos, null);

            // try to match the word
            int sizeCopy = reMeasureText(c.text, size);
            // A word too long for the line gets 0 here and is broken at the raw fit instead.
            if (sizeCopy == 0) {
                sizeCopy = size;
            }
            // if already measure the first char, than handle the first char only
            // or there will be an infinite loop
            if (curXPos == 0 && sizeCopy == 0) {
                sizeCopy = 1;
            }
            TextCell newCell = c.copy();
            // The head keeps the original id, so all pieces of a wrapped link share it.
            newCell.text = c.text.substring(0, sizeCopy);
            // calculate the size
            float cellHeightCopy = getCellHeight(newCell);
            float cellWidthCopy = getCellWidth(newCell);
            newCell.rect = new Rect(curXPos, curYPos, (int) (curXPos + cellWidthCopy),
                    (int) (cellHeightCopy + curYPos));
            mesuredTextCells.add(newCell);
            this.addLineBreak();
            TextCell leftCell = c.copy();
            leftCell.text = c.text.substring(sizeCopy);
            c = leftCell;
        }
        // no width to lay out, keep the cell as it is
        mesuredTextCells.add(c);
        return false;
    }

    /**
     * Iterate the text cells and measure it's position
     */
    private void measureTextCells() {
        mesuredTextCells.clear();

        // A single blank cell counts as no text, giving zero lines and zero height.
        if (textCells == null || textCells.size() <= 0 || (textCells.size() <= 1 && StringUtils.isBlank(textCells.get(0).text))) {
            lineCount = 0;
            return;
        }

        lineCount = 1;
        curYPos = 0;
        curXPos = 0;
        int len = this.textCells.size();
        for (int i = 0; i < len; i++) {
            TextCell textCell = textCells.get(i);
            measureTextCell(textCell);
        }
    }


    /**
     * Change the touched cell status
     *
     * @param id the id of the touched cell
     */
    private void pressTouchTarget(int id) {
        // Matches by id, so every piece of a link wrapped over several lines is highlighted
        // together.
        for (int i = 0; i < mesuredTextCells.size(); i++) {
            TextCell cell = mesuredTextCells.get(i);
            if (cell.id == id) {
                cell.isPressing = true;
            }
        }
        invalidate();
    }

    /**
     * Adjust the break position so that a line does not end in the middle of a word.
     *
     * @param text the text to break
     * @param pos  the length of the substring that fits in the line
     * @return the adjusted length
     */
    private int reMeasureText(String text, int pos) {
        // pos counts characters, so pos - 1 is the last character that fits. If it and the next
        // one are both word characters, the break moves back to the word start. If the next one is
        // a space, it stays on this line so the next line does not start with it; "hello world"
        // with 5 fitting gives 6.
        int sizeCopy = pos - 1;
        char c = getCharSafe(text, sizeCopy);
        if (isEnglishChar(c) && isEnglishChar(getCharSafe(text, sizeCopy + 1))) {
            pos = findWordStartPos(text, sizeCopy);
        } else if (getCharSafe(text, sizeCopy + 1) == ' ') {
            pos += 1;
        }
        return pos;
    }

    private void reset() {
        isTruncated = false;
    }

    /* Calculate text width, and make text cell a new line */

    /**
     * Reset the line width
     */
    private void resetLineWidth() {
        mLineWidth = 0;
        LogUtil.debug(TAG, "Reset line width");
    }

    /**
     * Set the width according to item width
     *
     * @param itemWidth Item width
     */
    private void setMaxWidth(float itemWidth) {
        // mCellWidth is the widest line so far, capped at mMaxWidth: lines of 120 and 200 with a
        // 180 limit give 180. setRichText and setText reset it to 0.
        mLineWidth += itemWidth;
        mCellWidth = Math.max(mCellWidth, mLineWidth);
        mCellWidth = Math.min(mMaxWidth, mCellWidth);
        LogUtil.debug(TAG, "mCellWidth: " + mCellWidth + ", itemWidth: " + itemWidth + ", mLineWidth: " + mLineWidth);
    }


    private String truncateCateCell(String s) {
        // Replaces the last character with "...", so "abcdef" becomes "abcde...". Strings of 3
        // characters or fewer, or already ending in "...", are left alone, so a repeated draw does
        // not add more dots.
        if (s != null && s.length()>3 && !s.substring(s.length() - 3).equals("...")) {
            // make it end with "..."
            s = s.substring(0, s.length() - 1).concat("...");
        }
        return s;
    }

    // For sub-classes to override
    protected float getCellHeight(TextCell textCell) {
        return textCell.getHeight(paint);
    }

    // For sub-classes to override
    protected float getCellWidth(TextCell textCell) {
        return textCell.getWidth(paint);
    }


    // Get the text of all the cells
    public String getText() {
        String text = "";
        if (textCells != null && textCells.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (TextCell cell : textCells) {
                if (!StringUtils.isNullOrEmpty(cell.text)) {
                    sb.append(cell.text);
                }
            }
            text = sb.toString();
        }
        return text;
    }

    public UrlOnClickListener getUrlOnClickListener() {
        if (mUrlOnClickListener == null) {
            // The default listener is created lazily on the first click.
            mUrlOnClickListener = new UrlOnClickListener() {
                @Override
                public boolean onClick(TextCell cell) {
                    // 4: link cell
                    if (cell.getType() == 4) {
                        try {
                        	// A link the Router cannot map opens in the in-app browser, with the
                        	// link under the "url" extra.
                        	Intent intent = Router.getInstance().buildIntent(cell.getUrl());
                            getContext().startActivity(intent);
                        } catch (RouterException e) {
                            Intent intent = new Intent();
                            intent.setClass(TpaiApplication.self(), InternalBrowserActivity.class);
                            intent.putExtra("url", cell.getUrl());
                            getContext().startActivity(intent);
                        }
                        return true;
                    }
                    // Non-link cells return false, so the touch falls through to normal View
                    // handling.
                    return false;
                }
            };
        }
        return mUrlOnClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Emoticon bitmaps in both lists are recycled, then both lists are emptied; they stay
        // usable for a later setRichText or measure.
        if (textCells != null) {
            for (TextCell cell : textCells) {
                if (cell.isEmo()) {
                    ((EmoTextCell)cell).destroy();
                }
            }
            textCells.clear();
        }
        if (mesuredTextCells != null) {
            for (TextCell cell : mesuredTextCells) {
                if (cell.isEmo()) {
                    ((EmoTextCell)cell).destroy();
                }
            }
            mesuredTextCells.clear();
        }
    }

    private float mCellWidth = 0;
    /**
     * The width of the line
     */
    private float mLineWidth = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Padding
        canvas.translate(getPaddingLeft(), getPaddingTop());

        int i = 0;
        int lineNumber = 0;
        // lineNumber counts the line breaks passed and gives each cell's y offset in multiples of
        // lineHeight.
        for (; i < mesuredTextCells.size(); i++) {
            TextCell cell = mesuredTextCells.get(i);
            // 16: line break cell
            if (cell.type == 16) {
                lineNumber++;
            } else {
                // truncate
                if (isTruncated && i == mesuredTextCells.size() - 2 && !cell.isEmo()) {
                    // this is the last for last line cell, truncate the text
                    cell.text = truncateCateCell(cell.text);
                }
                if (!isTruncated || i != mesuredTextCells.size() - 1) {
                    cell.draw(canvas, paint, lineNumber * lineHeight,
                            mTextColor, mLinkTextColor, mLinkTextBgColor, 0);
                }
            }

        }

        // Truncation has to be set again by the next measure pass.
        reset();
    }

    private int mMaxWidth = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The line width restarts for this measure pass.
        resetLineWidth();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get layout width
        mMaxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()
                - getPaddingRight();

        // Width mode
        int width_mode = MeasureSpec.getMode(widthMeasureSpec);

        mWidth = mMaxWidth;

        if (mWidth <= 0) {
            setMeasuredDimension(0, 0);
            // Old cells are cleared so no stale rects are drawn or hit.
            mesuredTextCells.clear();
            return;
        }

        // Iterate the text cells and measure its position with width and wrap and paddings
        measureTextCells();

        // If exceeds the max lines, truncate it!
        if (maxLines != 0 && lineCount > maxLines) {
            // onDraw then shows only maxLines lines and marks the cut with "...".
            lineCount = maxLines;
            isTruncated = true;
        }

        // Calculate height
        if (lineCount == 0) {
            mHeight = 0;
        } else {
            // e.g. 3 lines with lineHeight 40 and lineSpace 8 give 144 px, never less than
            // minHeight.
            mHeight = lineCount * (lineHeight + lineSpace);
            if (mHeight < minHeight) {
                mHeight = minHeight;
            }
        }

        // With wrap_content the view shrinks to its widest line, rounded up, so 150.2 becomes 151.
        if (width_mode == MeasureSpec.AT_MOST) {
            LogUtil.debug(TAG, "mode: AT_MOST, mWidth: " + mWidth
                    + ", mCellWidth: " + mCellWidth + ", text: " + getText());
            if (mCellWidth != 0) {
                mWidth = Math.min(mMaxWidth, (int) Math.ceil(mCellWidth));
            }
        }

        mWidth = Math.min(mWidth, mMaxWidth);

        LogUtil.debug(TAG, "mWidth: " + mWidth + ", mHeight: " + mHeight
                + ", mode: " + ((width_mode == MeasureSpec.AT_MOST) ? "AT_MOST"
                : ((width_mode == MeasureSpec.EXACTLY) ? "EXACTLY" : "UNSPECIFIED")));

        LogUtil.debug(TAG, "mWidth: " + mWidth + ", mCellWidth: "
                + mCellWidth + ", mMaxWidth: " + mMaxWidth + ", PaddingLeft: "
                + getPaddingLeft() + ", PaddingRight: " + getPaddingRight()
                + ", width: " + (mMaxWidth - getPaddingLeft() - getPaddingRight()));

        // Padding is added back after being taken out of the layout width.
        setMeasuredDimension(mWidth + getPaddingLeft() + getPaddingRight(),
                mHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // Each gesture starts from a clean state, which also clears a press left by an
            // unfinished gesture.
            clearTouchTarget();

            // Found last touched text cell
            downX = event.getX();
            downY = event.getY();

            TextCell cell = findCell(event.getX(), event.getY());
            if (cell != null) {
                this.touchTarget = cell;
                // 4: link cell
                if (cell.type == 4) {
                    pressTouchTarget(cell.id);
                    return result;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchTarget != null) {
                // Out of rect
                if (!isInRect(event.getX(), event.getY(), touchTarget.rect)) {
                    clearTouchTarget();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchTarget != null) {
                if (isInRect(event.getX(), event.getY(), touchTarget.rect)) {
                    // try to invoke the listener
                    boolean handled = getUrlOnClickListener().onClick(touchTarget);
                    // A handled click consumes the up without View.onTouchEvent, so the view's own
                    // click listener does not fire.
                    if (handled) {
                        clearTouchTarget();
                        return result;
                    }
                } else {
                    clearTouchTarget();
                }
            }
            clearTouchTarget();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            clearTouchTarget();
        }

        result = super.onTouchEvent(event);
        return result;
    }

    /**
     * Set the rich text, split into text, link, line break and emoticon cells
     *
     * @param text CharSequence text
     */
    public void setRichText(CharSequence text) {
        // Width caches are cleared so the AT_MOST width is recomputed for the new text.
        resetLineWidth();
        mMaxWidth = 0;
        mCellWidth = 0;

        // HTML is decoded first; element positions index into this decoded text.
        mText = Html.fromHtml(text.toString());

        ArrayList<RichTextElement> elements = OptimizedRichTextParserEx.getRichTextElements(mText.toString());
        ArrayList<TextCell> textCells = new ArrayList<TextCell>();
        for (int index = 0; index < elements.size(); index++) {
            RichTextElement element = elements.get(index);
            if (element != null) {
                TextCell cell = null;
                // Element type 1 becomes a type 0 text cell, 3 a type 4 link whose url is its own
                // text, 2 a type 16 line break, and 4 an emoticon cell. Other types are dropped,
                // and the element index becomes the cell id.
                switch (element.getType()) {
                    case 1://文本元素
                        cell = new TextCell(index, 0,
                                mText.subSequence(element.startPosition, element.endPosition).toString());
                        break;

                    case 3://超链接元素
                        String url = mText.subSequence(element.startPosition, element.endPosition).toString();
                        cell = new TextCell(index, 4, url);
                        cell.setUrl(url);
                        break;

                    case 2://新行元素
                        cell = new TextCell(index, 16);
                        break;
                    case 4:// emoticon element
                        cell = new EmoTextCell(index, getResources(), mText.subSequence(element.startPosition, element.endPosition).toString());
                        break;
                    default:
                        cell = null;
                }
                if (null != cell) {
                    textCells.add(cell);
                }
            }
        }
        this.textCells.clear();
        this.textCells.addAll(textCells);

        requestLayout();

        // Forces the view visible whenever rich text is set.
        setVisibility(View.VISIBLE);

        invalidate();
    }

    /**
     * In case someone sets a text, make it a default format
     * text should set by setRichText
     * @param text String text
     */
    public void setText(String text) {
        // null becomes "", which measureTextCells treats as zero lines.
        if (StringUtils.isNullOrEmpty(text)) {
            text = "";
        }
        mCellWidth = 0;
        textCells = new ArrayList<TextCell>();
        // 0: plain text cell
        textCells.add(new TextCell(0, 0, text));
        requestLayout();
    }

    /**
     * Set the listener called when a link cell is clicked
     *
     * @param l OnClickListener
     */
    public void setUrlOnClickListener(UrlOnClickListener l) {
        mUrlOnClickListener = l;
    }

    public interface UrlOnClickListener {
        boolean onClick(TextCell cell);
    }

}
