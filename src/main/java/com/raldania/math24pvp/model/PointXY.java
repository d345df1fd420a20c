package com.raldania.math24pvp.model;

/**
 * A point or a size: x and y, or width and height.
 */
public class PointXY {
    private float x, y;

    public PointXY() {
        this(0, 0);
    }

    public PointXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A side given as -1 follows the original's aspect ratio, e.g. (300, -1, 600, 200) is 300 x 100.
     */
    public PointXY(float width, float height, float originalWidth, float originalHeight) {
        this(width == -1 ? height * originalWidth / originalHeight : width,
                height == -1 ? width * originalHeight / originalWidth : height);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getPointX() {
        return x;
    }

    public float getPointY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setPointX(float x) {
        this.x = x;
    }

    public void setPointY(float y) {
        this.y = y;
    }

    public PointXY copy() {
        return new PointXY(x, y);
    }
}
