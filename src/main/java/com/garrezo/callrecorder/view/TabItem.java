/*
 * Draws one tab indicator whose size comes from the screen width and the parent's tab count, not
 * from the measure specs. The constructor reads the display size and prepares a centered text
 * paint. setIcons loads the icons, picks a background by the home flag and requests layout and
 * redraw. On each draw the tag is compared with the parent's current tab tag; on a match with
 * icons loaded, the background and checked text color are used. The tag is then drawn as the
 * label, cut short with two dots when wider than the item.
 */
package com.garrezo.callrecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.garrezo.callrecorder.ui.R;

public class TabItem extends View {
	private TabHost mParent;
	private String mTag;

	private int mItemWidth;
	private int mItemHeight;

	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * Reference screen height that onDraw scales the label's baseline against.
	 */
	private static final float mBaseHeight = 800f;
	private int mAscend;
	private int mTopMargin = 5;
	private int mTextHeight;

	// 判断是否是首页
	private boolean isHomeAct = false;

	private Drawable mIcon_normal;
	private Drawable mIcon_press;
	private Drawable mBackground;

	private Paint mTextPaint;
	private Context mContext;

	public TabItem(Context context, TabHost parent, String tag, boolean isact) {
		super(context);
		mParent = parent;
		mTag = tag;
		mContext = context;
		isHomeAct = isact;
		initLabelView();
	}

	private final void initLabelView() {
		// measureHeight counts this 5 pixel top padding and then subtracts 5 again.
		setPadding(0, 5, 0, 0);
		final DisplayMetrics dm = mContext.getApplicationContext()
		      .getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);

		mTextPaint.setTextSize(mContext.getResources().getDimension(
		      R.dimen.font_size_12));
		mTextPaint.setColor(R.color.black);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		final Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full line height; it is rounded up
		// and 2 pixels are added.
		mTextHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
	}

	/**
	 * id must hold at least two drawable ids, normal first and then pressed.
	 */
	public void setIcons(int[] id, boolean isact) {
		mIcon_normal = mContext.getResources().getDrawable(id[0]);
		mIcon_press = mContext.getResources().getDrawable(id[1]);
		if (isact) {
			mBackground = mContext.getResources().getDrawable(
			      R.drawable.home_tab_hover);
		} else {
			mBackground = mContext.getResources().getDrawable(
			      R.drawable.tab_select_bg);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth(widthMeasureSpec),
		      measureHeight(heightMeasureSpec));
	}

	/**
	 * Ignores the spec: with screen width 720, no padding and 3 tabs this gives (720*2)/4 = 360,
	 * minus 1 = 359 pixels.
	 */
	private int measureWidth(int widthMeasureSpec) {
		final int tab_sum = mParent.getTabWidget().getChildCount();
		final int padding = mParent.getTabWidget().getPaddingLeft();
		mItemWidth = ((mScreenWidth - padding * 2) * 2) / (tab_sum + 1);
		mItemWidth = mItemWidth - 1;
		return mItemWidth;
	}

	private int measureHeight(int heightMeasureSpec) {

		int imageHeight = 0;
		if (mBackground != null) {
			imageHeight = mBackground.getIntrinsicHeight();
		}
		int textHeight = 0;

		// A background 90 high plus 5 top padding gives 95, and the subtraction leaves 90; with no
		// background the result is 0, because textHeight is always 0.
		mItemHeight = getPaddingTop() + imageHeight + getPaddingBottom();
		mItemHeight = Math.max(textHeight, mItemHeight) - 5;

		return mItemHeight;
	}

	private void drawBackground(Canvas canvas) {
		mBackground.setBounds(0, 0, mItemWidth, mItemHeight);
		mBackground.draw(canvas);
	}

	private void drawIcon(Canvas canvas, boolean isChecked) {
		int width, offsetX;
		width = mIcon_press.getIntrinsicWidth();
		// Icons wider than the item are squeezed to the item width at x 0, and narrower ones are
		// centered.
		if (width > mItemWidth) {
			offsetX = 0;
			width = mItemWidth;
		} else {
			offsetX = (mItemWidth - width) / 2;
		}

		int offsetY = mTopMargin;
		// Takes a quarter of the height left after the icon and text: item 90, icon 48 and text 18
		// give 6, so the icon top is at 5 + 6 = 11.
		mAscend = (mItemHeight - mIcon_normal.getIntrinsicHeight() - mTextHeight) / 4;
		offsetY += mAscend;

		Drawable icon;
		if (!isChecked) {
			icon = mIcon_normal;
		} else {
			icon = mIcon_press;
		}

		icon.setBounds(offsetX, offsetY, offsetX + width,
		      offsetY + icon.getIntrinsicHeight());// 如果不调用，Drawable不会显示

		icon.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setWillNotCacheDrawing(true);
		boolean isChecked = false;
		// Both a matching tag and loaded icons are needed, so before setIcons the tab draws only
		// its label.
		if (mParent != null && (mParent.getCurrentTabTag().equals(mTag))) {
			if (mIcon_normal != null) {
				drawBackground(canvas);
				isChecked = true;
			}
		}

		if (mTag != null) {
			final int START_X = mItemWidth / 2;
			// The base y of 30 is scaled by screen height over 800, so a 1280-high screen puts the
			// baseline at 48.
			final int START_Y = 30 + 0;
			// 按屏幕高度缩放文字的纵坐标
			int offsetY = (int) (((float) mScreenHeight / mBaseHeight) * START_Y);

			// Checked home and checked non-home tabs get different colors, and unchecked tabs use
			// the same color whichever flag is set.
			if (isChecked) {
				if (isHomeAct) {
					mTextPaint.setColor(Color.parseColor("#c9561c"));// tab
					// 文字颜色
				} else {
					mTextPaint.setColor(Color.BLACK);// tab 文字颜色
				}
			} else {
				if (isHomeAct) {
					mTextPaint.setColor(Color.parseColor("#353739"));// tab
					// 文字颜色
				} else {
					mTextPaint.setColor(Color.parseColor("#353739"));// tab
																	 // 文字颜色
				}
			}

			// 是否超过控件的宽度
			float strwidTatal = mTextPaint.measureText(mTag);

			Rect rt = new Rect();
			// Only the first character's bounds are measured, and that width stands in for every
			// character.
			mTextPaint.getTextBounds(mTag, 0, 1, rt);
			float strwid = rt.width();

			if (strwidTatal > mItemWidth) {
				// With an item 100 wide and a first character 20 wide, 5 characters fit; minus 2
				// leaves 3 before the dots. The clamp keeps count between 0 and the tag length,
				// even for a zero-width first character.
				int count = (int) (mItemWidth / strwid) - 2;
				count = Math.max(0, Math.min(count, mTag.length()));
				String string = mTag.substring(0, count);
				string += "..";
				// Only shortened labels on home tabs shift 5 pixels right and down.
				if (isHomeAct) {
					canvas.drawText(string, START_X + 5, offsetY + 5,
					      mTextPaint);
				} else {
					canvas.drawText(string, START_X, offsetY, mTextPaint);
				}
			} else {
				canvas.drawText(mTag, START_X, offsetY, mTextPaint);
			}

		}
	}

}
