/*
 * Fills the region of a width-by-height colour grid that is joined to a chosen cell, and holds a
 * few point and pixel helpers. initSize must run first: it sets the grid size and the transparent
 * value, and allocates the shared newArray that records filled cells. transToDoubleArray turns a
 * row-major list into an [x][y] array. trans then runs the recursive four-way search in
 * getNearbyPoint, which copies reached cells into newArray through markVisited, and flattens
 * newArray back to row-major colours. newArray is only replaced by initSize, so cells filled by an
 * earlier trans stay filled.
 */
package com.tuya.reactnativesweeper.util;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.tuya.smart.android.common.utils.L;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

public class PointUtil {

    private static String TAG = "PointUtil";

    /**
     * Shared instance; volatile so a thread that sees it non-null also sees it fully built.
     */
    private volatile static PointUtil instance;

    /**
     * Output grid indexed [x][y]; a zero entry means the cell has not been reached yet.
     */
    private int[][] newArray;

    /**
     * Grid size in cells; transparent is the value that marks an empty cell and blocks the search.
     */
    private int width, height, transparent;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static PointUtil getInstance(){
        if (null == instance){
            synchronized (PointUtil.class){
                if(null == instance){
                    instance = new PointUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before any grid method; it also discards earlier fill results by allocating a
     * zeroed newArray.
     */
    public void initSize(int width, int height, int transparent){
        this.width = width;
        this.height = height;
        this.transparent = transparent;
        newArray = new int[width][height];
    }

    /**
     * Data is row-major, so list index i*width+j goes to array[j][i]; with width 3, index 5 lands
     * at x=2, y=1. A list shorter than width*height throws IndexOutOfBoundsException.
     */
    public int[][] transToDoubleArray(List<Integer> data){
        int[][] array = new int[width][height];
        int i, j;
        for (i = 0; i < height; i ++){
            for (j = 0; j < width; j ++){
                array[j][i] = data.get(i * width + j);
            }
        }
        return array;
    }

    /**
     * Returns a row-major array of width*height colours built from newArray, the same layout
     * transToDoubleArray reads.
     */
    public int[] trans(int[][] array, ScreenPoint screenPoint){
        try{
            // Any exception from the fill, such as an index out of range, is printed and dropped,
            // so colors are still built from the cells filled so far.
            getNearbyPoint(array, screenPoint);
        }catch (Exception e){
            e.printStackTrace();
        }
        int i, j;
        int[] colors = new int[width * height];
        for (i = 0; i < height; i ++){
            for (j = 0; j < width; j++){
                // A cell the fill did not reach turns transparent, so only the region joined to
                // the point keeps its colour.
                if(0 == newArray[j][i]){
                    newArray[j][i] = transparent;
                }
                colors[i * width + j] = newArray[j][i];
            }
        }
        return colors;
    }

    /**
     * 寻找当前坐标点附近四个方向的没有点
     * @param array
     * @param screenPoint
     */
    public void getNearbyPoint(int[][] array, ScreenPoint screenPoint){
        // Marking this cell first makes the neighbour getters see it as filled, so the search does
        // not step straight back to it.
        markVisited(array, screenPoint);
        ScreenPoint leftPoint = getLeftPoint(array, screenPoint);
        ScreenPoint rightPoint = getRightPoint(array, screenPoint);
        ScreenPoint topPoint = getTopPoint(array, screenPoint);
        ScreenPoint bottomPoint = getBottomPoint(array, screenPoint);

        if (null != leftPoint){
            L.d(TAG, "leftPoint: x:" + leftPoint.x + " y:" + leftPoint.y);
            getNearbyPoint(array, leftPoint);
            // A cell whose value in array is zero is stored as transparent here, so it is not
            // found again by a later search.
            markVisited(array, leftPoint);
        }

        if (null != rightPoint){
            L.d(TAG, "rightPoint: x:" + rightPoint.x + " y:" + rightPoint.y);
            getNearbyPoint(array, rightPoint);
            markVisited(array, rightPoint);
        }

        if (null != topPoint){
            L.d(TAG, "topPoint: x:" + topPoint.x + " y:" + topPoint.y);
            getNearbyPoint(array, topPoint);
            markVisited(array, topPoint);
        }

        if (null != bottomPoint){
            L.d(TAG, "bottomPoint: x:" + bottomPoint.x + " y:" + bottomPoint.y);
            getNearbyPoint(array, bottomPoint);
            markVisited(array, bottomPoint);
        }
    }

    /**
     * The neighbour getters treat any non-zero entry in newArray as already filled.
     */
    private void markVisited(int[][] array, ScreenPoint point){
        int value = array[point.x][point.y];
        newArray[point.x][point.y] = 0 != value ? value : transparent;
    }

    public void getNearbyPointN(int[][] array, ScreenPoint screenPoint){
        for (int i = 0; i < height; i ++){

        }
    }

    /**
     * 获取正左方没有点的坐标
     * @param array
     * @param pointF
     * @return
     */
    public ScreenPoint getLeftPoint(int[][] array, ScreenPoint pointF){
        // Bound check comes before indexing; at x=0 there is no left neighbour.
        if(pointF.x - 1 < 0){
            return null;
        }

        if ((int) array[pointF.x - 1][pointF.y] != transparent && newArray[pointF.x - 1][pointF.y] == 0){
            return new ScreenPoint(pointF.x - 1, pointF.y);
        }
        return null;
    }

    /**
     * 获取正右方没有点的坐标
     * @param array
     * @param screenPoint
     * @return
     */
    public ScreenPoint getRightPoint(int[][] array, ScreenPoint screenPoint){
        // With width 4, a point at x=3 has no right neighbour and gets null.
        if((screenPoint.x + 1) >= width){
            return null;
        }

        if ((int) array[screenPoint.x + 1][screenPoint.y]!= transparent && newArray[screenPoint.x + 1][screenPoint.y] == 0){
            return new ScreenPoint(screenPoint.x + 1, screenPoint.y);
        }
        return null;
    }

    /**
     * 获取正上方没有点的坐标
     * @param array
     * @param screenPoint
     * @return
     */
    public ScreenPoint getTopPoint(int[][] array, ScreenPoint screenPoint){
        // At y=0 there is no cell above.
        if((screenPoint.y - 1) < 0){
            return null;
        }
        if ((int) array[screenPoint.x][screenPoint.y - 1] != transparent && newArray[screenPoint.x][screenPoint.y - 1] == 0){
            return new ScreenPoint(screenPoint.x, screenPoint.y - 1);
        }
        return null;
    }

    /**
     * 获取正下方没有点的坐标
     * @param array
     * @param screenPoint
     * @return
     */
    public ScreenPoint getBottomPoint(int[][] array, ScreenPoint screenPoint){
        // With height 5, a point at y=4 has no cell below.
        if ((screenPoint.y + 1) >= height){
            return null;
        }
        if ((int) array[screenPoint.x][screenPoint.y + 1] != transparent && newArray[screenPoint.x][screenPoint.y + 1] == 0){
            return new ScreenPoint(screenPoint.x, screenPoint.y + 1);
        }
        return null;
    }

    /**
     * 中值滤波
     * @param pix 像素数组
     * @param w 图像的宽度
     * @param h 图像的高度
     * @return 新的数组
     */
    public int[] medianFiltering(List<Integer> pix, int w, int h)
    {
        int [] newpix=new int[w*h];
        // Reused for every pixel; sorting it in place is harmless because all nine slots are
        // rewritten first.
        int [] temp=new int[3*3];
        int i,j;
        for(j=0;j<h;j++)
            for(i=0;i<w;i++)
            {
                if(i ==0||i ==w-1|| j==0|| j==h-1)
                {
                    newpix[j*w+i]=pix.get(j*w+i);
                }
                else
                {
                    temp[0]=pix.get((j-1)*w+i-1);
                    temp[1]=pix.get((j-1)*w+i);
                    temp[2]=pix.get((j-1)*w+i+1);
                    temp[3]=pix.get(j*w+i-1);
                    temp[4]=pix.get(j*w+i);
                    temp[5]=pix.get(j*w+i+1);
                    temp[6]=pix.get((j+1)*w+i-1);
                    temp[7]=pix.get((j+1)*w+i);
                    temp[8]=pix.get((j+1)*w+i+1);
                    // Sorting nine values puts the median at index 4; for 1,9,2,8,3,7,4,6,5 the
                    // result is 5.
                    Arrays.sort(temp);
                    int r=temp[4];
                    newpix[j*w+i]=r;
                }
            }
        return newpix;
    }

    /**
     * 根据两个坐标点，计算两点间的距离
     * @param p1
     * @param p2
     * @return
     */
    public double getPointsDistance(PointF p1, PointF p2){
        if (null == p1 || null == p2){
            L.i("getPointsDistance", "input point not null");
            return Double.MAX_VALUE;
        }
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Maps a point drawn under oldMatrix to where it falls under newMatrix. If either matrix is
     * null, the same point object is returned.
     */
    public PointF transformPointWithM(PointF point, Matrix oldMatrix, Matrix newMatrix) {
        if (null == oldMatrix || null == newMatrix) {
            return point;
        }
        float[] tempPoint = new float[2];
        tempPoint[0] = point.x;
        tempPoint[1] = point.y;
        // old -> new
        Matrix aTob = new Matrix();
        // If oldMatrix has no inverse, invert leaves aTob as the identity, so only newMatrix is
        // applied.
        oldMatrix.invert(aTob);
        // Undoing oldMatrix and then applying newMatrix: with old scale 2 and new scale 3, (10,10)
        // goes to (5,5) and then to (15,15).
        aTob.mapPoints(tempPoint);
        newMatrix.mapPoints(tempPoint);

        return new PointF(tempPoint[0], tempPoint[1]);
    }
}
