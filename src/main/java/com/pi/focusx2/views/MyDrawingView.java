/*
 * Lets the user draw freehand strokes once a colour has been chosen. Finished strokes are kept in
 * insertion order together with the colour each was drawn in. onDraw replays them first, then
 * draws the stroke in progress with the current paint colour. Touches are consumed but ignored
 * until setColor has been called, and the paint starts transparent.
 */
package com.pi.focusx2.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class MyDrawingView extends View {

        private Paint paint;
        /**
         * Maps each finished Path to its colour; LinkedHashMap keeps the drawing order, so later
         * strokes paint over earlier ones.
         */
        private LinkedHashMap<Path, Integer> oldPaths;
        private Path currentPath;
        public boolean isColourSelected = false;

        public MyDrawingView(Context context, AttributeSet attrs) {

            super(context, attrs);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(5);
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);

            oldPaths = new LinkedHashMap<>();

            currentPath = new Path();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Iterator<Path> iter = oldPaths.keySet().iterator();
            // The shared paint is recoloured for each stroke, so its current colour is saved here
            // and restored for the live stroke.
            int currentColor = paint.getColor();

            while (iter.hasNext()) {
                Path path = iter.next();
                int color = oldPaths.get(path);
                paint.setColor(color);
                canvas.drawPath(path, paint);
            }

            paint.setColor(currentColor);
            canvas.drawPath(currentPath, paint);

        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            boolean isDone = true;
            // Without a colour chosen nothing is drawn; the touch is still taken, so a swipe
            // reaches the view's touch listener.
            if (!isColourSelected) return isDone;

            float eventX = event.getX();
            float eventY = event.getY();

            // Gives a first point to a path that has none, whatever the action.
            if (currentPath.isEmpty())
                currentPath.moveTo(eventX, eventY);

            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    currentPath.moveTo(eventX, eventY);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (currentPath.isEmpty()) {
                        currentPath.moveTo(eventX, eventY);
                    }
                    currentPath.lineTo(eventX, eventY);
                    // Only moves trigger a redraw; down and up events do not invalidate the view.
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // The finished stroke is stored with the colour in use, and a fresh path is
                    // started.
                    oldPaths.put(currentPath, paint.getColor());
                    currentPath = new Path();
                    isDone = super.onTouchEvent(event);
                    break;

                default:
                    isDone = false;
            }
            return isDone;
        }

        public void setColor(int newColor){
            // The stroke in progress keeps its old colour; this can also store an empty path.
            oldPaths.put(currentPath, paint.getColor());
            paint.setColor(newColor);
            currentPath = new Path();
            isColourSelected = true;
        }

        public void clear(){
            currentPath = new Path();
            oldPaths.clear();
            invalidate();
        }
    }
