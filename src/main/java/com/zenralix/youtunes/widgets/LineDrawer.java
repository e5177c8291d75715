package com.zenralix.youtunes.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * One line of MKLoader, drawn with round caps from the start point to the end point.
 */
public class LineDrawer {

  private Paint paint;
  private PointF startPoint;
  private PointF endPoint;

  public LineDrawer() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  public void setStrokeWidth(float width) {
    paint.setStrokeWidth(width);
  }

  public PointF getStartPoint() {
    return startPoint;
  }

  public void setStartPoint(PointF startPoint) {
    this.startPoint = startPoint;
  }

  public void setEndPoint(PointF endPoint) {
    this.endPoint = endPoint;
  }

  public void draw(Canvas canvas) {
    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
  }
}
