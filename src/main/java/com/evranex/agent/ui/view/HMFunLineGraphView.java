/*
 * Wraps a line chart in a vertical LinearLayout and fills it with one price series. A caller sets
 * colours, line thickness or point radius through the setters, then calls genGraphView to build
 * the LineGraphView from those values, then calls initGraphData to add the series. Style values
 * are read only in genGraphView, so setters called afterwards don't change an existing chart.
 * removeGraphView drops the chart so that the next genGraphView builds a fresh one with the
 * current settings.
 */
package com.evranex.agent.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.evranex.agent.R;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.core.view.graphview.GraphView;
import com.evranex.core.view.graphview.GraphViewSeries;
import com.evranex.core.view.graphview.LineGraphView;
import com.evranex.core.view.graphview.WrappedX;

import java.util.ArrayList;
import java.util.List;

public class HMFunLineGraphView extends LinearLayout {

    private GraphView graphView;
    private boolean drawDataPoints;
    /**
     * Radius on the 1080px design scale; it is used only when drawDataPoints is set, and only
     * setDataPointsRadius sets it.
     */
    private float dataPointsRadius = 10;
    private Context mContext;
    /**
     * Text size on the 1080px design scale: at 540px wide it becomes 540/1080*30 = 15.
     */
    private float textSize = 30;
    private LinearLayout parent;
    /**
     * Both constructors overwrite these with resource colours; the setters can replace them again
     * before genGraphView.
     */
    private int verticalLabelsColor = Color.WHITE, horizontalLabelsColor = Color.WHITE,
            gridColor = Color.DKGRAY;
    /**
     * Screen width in pixels, read once at construction; every pixel size is scaled by
     * widthPixels/1080.
     */
    int widthPixels;
    /**
     * Series stroke width on the 1080px scale, truncated to int after scaling: at 540px, 0.5*3 =
     * 1.5 becomes 1.
     */
    private int lineOfThickness = 3;

    public HMFunLineGraphView(Context context) {
        super(context);
        mContext = context;

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        widthPixels = displaymetrics.widthPixels;
        verticalLabelsColor = getResources().getColor(R.color.color_7F);
        horizontalLabelsColor = getResources().getColor(R.color.color_7F);
        gridColor = getResources().getColor(R.color.color_E1);
        // Inner container that holds only the chart; removeGraphView empties it while the
        // container itself stays attached.
        parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(lp);
        addView(parent);
    }

    /**
     * Inflation constructor; performs the same setup as the one-argument constructor.
     */
    public HMFunLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        widthPixels = displaymetrics.widthPixels;
        verticalLabelsColor = getResources().getColor(R.color.color_7F);
        horizontalLabelsColor = getResources().getColor(R.color.color_7F);
        gridColor = getResources().getColor(R.color.color_E1);
        parent = new LinearLayout(context);
        parent.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(lp);
        addView(parent);
    }

    /**
     * Builds the chart at most once; later calls do nothing until removeGraphView clears
     * graphView.
     */
    public void genGraphView() {
        if (graphView == null) {
            graphView = new LineGraphView(mContext, "");
            // sizes are designed for a 1080px wide screen and scaled to the actual width
            graphView.getGraphViewStyle().setTextSize(widthPixels / 1080f * textSize);
            // The border grows with the scaled text size, as one plus getDivide() times the text
            // size, truncated to int.
            graphView.getGraphViewStyle().setBorder((int) (1 + graphView.getGraphViewStyle().getDivide() * graphView.getGraphViewStyle().getTextSize()));
            graphView.getGraphViewStyle().setVerticalLabelsAlign(Paint.Align.CENTER);
            if (drawDataPoints) {
                ((LineGraphView) graphView).setDrawDataPoints(true);
                ((LineGraphView) graphView).setDataPointsRadius(widthPixels / 1080f* dataPointsRadius);
            }
            graphView.getGraphViewStyle().setVerticalLabelsColor(verticalLabelsColor);
            graphView.getGraphViewStyle().setHorizontalLabelsColor(horizontalLabelsColor);
            graphView.getGraphViewStyle().setGridColor(gridColor);
            parent.addView(graphView);
        }

    }

    /**
     * Drops the reference and empties the container, so any series added earlier go away with the
     * old chart.
     */
    public void removeGraphView() {
        if (graphView != null) {
            graphView = null;
            parent.removeAllViews();
        }
    }

    /**
     * genGraphView must have run first, because graphView is used here without a null check.
     * Returns without touching the chart when line, its k_data or the list is empty.
     */
    public void initGraphData(ModelWrapper.KLineData line) {
        List<GraphView.GraphViewData> priceList = new ArrayList<GraphView.GraphViewData>();
        if (line == null || line.k_data == null || line.k_data.size() <= 0) {
            return;
        } else {
            for (int i = 0; i < line.k_data.size(); i++) {
                // X values run 1..n by position and carry the date for labels; each price must
                // parse as a double, or NumberFormatException ends the call before any series is
                // added.
                priceList.add(new GraphView.GraphViewData(new WrappedX(i + 1, line.k_data.get(i).date), Double
                        .parseDouble(line.k_data.get(i).price)));
            }

            GraphViewSeries exampleSeries = new GraphViewSeries(null, new GraphViewSeries.GraphViewSeriesStyle(
                    getResources().getColor(R.color.color_light_blue), (int) (widthPixels / 1080f * lineOfThickness)),
                    priceList.toArray(new GraphView.GraphViewData[0]));
            // show at most 5 points at once, scroll for the rest
            boolean scrollable = false;
            // With 8 points the viewport spans x 1 to 5 and scrolling reveals 6 to 8; with 3
            // points it spans 1 to 3. Exactly 5 points also counts as scrollable.
            if (priceList.size() >= 5) {
                graphView.setViewPort(1, 5);
                scrollable = true;
            } else {
                graphView.setViewPort(1, priceList.size());
            }
            graphView.setScrollable(scrollable);
            graphView.addSeries(exampleSeries, scrollable);
        }
    }

    /**
     * Also turns point drawing on; like the other setters, it takes effect only on the next
     * genGraphView.
     */
    public void setDataPointsRadius(float dataPointsRadius) {
        this.drawDataPoints = true;
        this.dataPointsRadius = dataPointsRadius;
    }

    public void setVerticalLabelsColor(int verticalLabelsColor) {
        this.verticalLabelsColor = verticalLabelsColor;
    }

    public void setHorizontalLabelsColor(int horizontalLabelsColor) {
        this.horizontalLabelsColor = horizontalLabelsColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    /**
     * Read in initGraphData, so a change applies to the next series added, even on an existing
     * chart.
     */
    public void setLineOfThickness(int lineOfThickness) {
        this.lineOfThickness = lineOfThickness;
    }

}
