/*
 * RelativeLayout that, each time it draws, builds a path of quadratic curves from its children's
 * positions and draws it with a default Paint. Each child adds one control point and one end point
 * to the path.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BezierRelativeLayout extends RelativeLayout {
	
	private Paint linePaint = new Paint();
	/**
	 * Replaced with a new Path on every draw.
	 */
	private Path curvePath;
	
	public BezierRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private Path buildPath() {
		List<PointF> points = collectPoints();
		curvePath = new Path();
		// The curve starts 20 px above the bottom-left corner.
		curvePath.moveTo(0, getHeight() - 20);
		logPoints(points, curvePath);
		return curvePath;
	}

	private void logPoints(List<PointF> points, Path path) {
		final String logTag = "BezierRelativeLayout";
		// collectPoints adds two points per child, so the list length is even and i + 1 stays in
		// range. Each pair is a control point, logged at info, and an end point, logged at debug.
		for (int i = 0, size = points.size(); i < size; i += 2) {
			PointF start = points.get(i);
			PointF stop = points.get(i + 1);
			Log.i(logTag, start.x + ", " + start.y);
			Log.d(logTag, stop.x + ", " + stop.y);
			path.quadTo(start.x, start.y, stop.x, stop.y);
		}
	}

	private List<PointF> collectPoints() {
		List<PointF> list = new ArrayList<PointF>();
		for (int i = 0, size = getChildCount(); i < size; i++) {
			View child = getChildAt(i);
			int top = child.getTop();
			int left = child.getLeft();
			int right = child.getRight();
			
			// Example: a child with left 10, right 110, top 50 and height 40 gives control point
			// (60,1) and end point (130,70). Every control point has y = 1.
			int x1 = left + child.getWidth() / 2;
			int y = top + child.getHeight() / 2;
			int x2 = right + 20;
			list.add(new PointF(x1, 1));
			list.add(new PointF(x2, y));
		}
		return list;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Path path = buildPath();
		canvas.drawPath(path, linePaint);
	}
}
