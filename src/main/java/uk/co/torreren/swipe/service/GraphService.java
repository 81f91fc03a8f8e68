package uk.co.torreren.swipe.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

/**
 * Draws user read stats. Ensure total number of slices is set before inserting
 * the first piece.
 *
 */
public class GraphService {
	private int offset = 0;
	private final int[] colours;
	private final int[] slices;
	private final int backgroundColour;
	private final int numberOfPieces;
	private final Bitmap bitmapGraph;

	/**
	 * Slice slots are fixed at totalNumberOfPieces. The bitmap is square, with bitmapSize on each
	 * side.
	 */
	public GraphService(int totalNumberOfPieces, int bitmapSize,
			int graphBackgroundColour) {
		colours = new int[totalNumberOfPieces];
		slices = new int[totalNumberOfPieces];
		bitmapGraph = getGraphBitmap(bitmapSize);
		numberOfPieces = totalNumberOfPieces;
		backgroundColour = graphBackgroundColour;
		offset = 0;
	}

	public Bitmap drawPieChart() {

		Canvas canvas = new Canvas(bitmapGraph);

		// Set transparent background
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		// inset by 2px to avoid clipping outer edges of slices
		RectF oval = new RectF(2, 2, bitmapGraph.getWidth() - 2,
				bitmapGraph.getHeight() - 2);
		// calculate deg - the arc length
		float sliceDegrees = 0;

		// all slices add up to 360 degrees (full circle)
		int totalSlices = 0;
		for (int i = 0; i < slices.length; i++) {
			totalSlices += slices[i];
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// start at 12 o'clock
		float start = 270;
		// Each slice gets its share of 360 degrees. For example, slices 3 and 1 draw 270 and 90
		// degrees.
		for (int i = 0; i < slices.length; i++) {
			paint.setColor(colours[i]);
			sliceDegrees = (360f / totalSlices) * slices[i];

			canvas.drawArc(oval, start, sliceDegrees,
			true, paint);

			start += sliceDegrees;
		}

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(backgroundColour);
		paint.setStrokeWidth(1);
		// A background disc of radius height/4 covers the centre and leaves a ring. For example,
		// 200 px gives a hole of radius 50 px.
		int circleRadius = (bitmapGraph.getHeight()) / 4;
		canvas.drawCircle(bitmapGraph.getWidth() / 2,
				bitmapGraph.getHeight() / 2, circleRadius, paint);

		return bitmapGraph;
	}

	/**
	 * Adds a slice to the pie chart
	 *
	 * @param slice the relative size of the slice compared to the other slices
	 * @param colour a colour for the slice, e.g. Color.GRAY
	 */
	public void addSlice(int slice, int colour) {
		// Slices beyond the set count are ignored. Unfilled slots stay 0 and draw no arc.
		if (offset < numberOfPieces) {
			slices[offset] = slice;
			colours[offset] = colour;
			offset++;
		}
	}

	private static Bitmap getGraphBitmap(int size) {
		Bitmap pieChart = Bitmap.createBitmap(size, size,
				Bitmap.Config.ARGB_8888);
		return pieChart;
	}
}
