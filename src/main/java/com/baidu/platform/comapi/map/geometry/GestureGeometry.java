/*
 * Holds the value types and basic math behind two-finger gestures. TouchPair reads the first two
 * pointers of a MotionEvent. SimilarityTransform compares an earlier and a later pair, taking
 * translation from the midpoints, scale from the ratio of lengths and rotation in degrees from the
 * direction vectors. Point2, Vector and TouchPair have public mutable fields, while the
 * transform's results are final.
 */
package com.baidu.platform.comapi.map.geometry;

import android.view.MotionEvent;

import tll.rtle.rtle.support.StringDecoder;

/* 
 * 这个类中包含了手势识别的一些基础数据类型和一些基本的变换 
 */  
public class GestureGeometry {  
  
    /**
     * Unit pairs as reference directions: AXIS_X points along +x, AXIS_Y along +y, and
     * AXIS_Y_INVERTED from (0,1) to (0,0), along −y.
     */
    public static final TouchPair AXIS_X = new TouchPair( new Point2(0,0), new Point2(1,0));  
    public static final TouchPair AXIS_Y = new TouchPair( new Point2(0,0), new Point2(0,1));  
    public static final TouchPair AXIS_Y_INVERTED = new TouchPair( new Point2(0,1), new Point2(0,0));  
  
    /* 二维的点型*/  
    public static class Point2 {  
        /*x和y坐标*/  
        public double x;  
        public double y;  
  
        /*构造函数*/  
        public Point2( double x, double y) {  
            this.x = x;  
            this.y = y;  
        }  
  
        /*格式化后输出字符串*/  
        @Override
        public String toString() {  
            return Point2.class.getSimpleName()+ StringDecoder.decode(new byte[]{}, new byte[]{})+x+ StringDecoder.decode(new byte[]{}, new byte[]{})+y;  
        }  
    }  
  
    /*这个类是对二维中的向量的抽象*/  
    public static class Vector {  
        /*这是组成这个向量的两个值x和y*/  
        public double x;  
        public double y;  
  
        /*计算两个Vector夹角的函数：a的方向角减去b的方向角，换算为角度，范围在-180到180之间*/  
        public static double angleBetween(Vector a, Vector b) {  
  
            // Each atan2 lies in (−π, π], so the raw difference lies in (−2π, 2π) and one wrap
            // brings it back within a half turn. Example: a at 170° and b at −170° give 340°,
            // which wraps to −20°.
            double angle = Math.atan2(a.y, a.x) - Math.atan2(b.y, b.x);  
  
            if (angle > Math.PI) {  
                angle -= 2 * Math.PI;  
            } else if (angle < -Math.PI) {  
                angle += 2 * Math.PI;  
            }  
  
            return angle * 180 / Math.PI;  
        }  
  
        /*构造函数*/  
        public Vector( double x, double y) {  
            this.x = x;  
            this.y = y;  
        }  
  
        /* 从一个点到另一个点的向量*/  
        public Vector( Point2 from, Point2 to) {  
            this.x = to.x - from.x;  
            this.y = to.y - from.y;  
        }  
  
        @Override
        public String toString() {  
            return Vector.class.getSimpleName()+ StringDecoder.decode(new byte[]{}, new byte[]{})+x+ StringDecoder.decode(new byte[]{}, new byte[]{})+y;  
        }  
    }  
  
    /*这个类是可以描述两点移动的类*/  
    public static class TouchPair {  
        /*起始点和终点*/  
        public Point2 start;  
        public Point2 end;  
  
        /*构造函数*/  
        public TouchPair( Point2 start, Point2 end) {  
            this.start = start;  
            this.end = end;  
        }  
  
        /**
         * The event needs at least two pointers; 0 and 1 are pointer indices, not pointer IDs.
         */
        public static TouchPair fromMotionEvent( MotionEvent event) {  
            float x1 = event.getX(0);  
            float y1 = event.getY(0);  
            float x2 = event.getX(1);  
            float y2 = event.getY(1);  
            return new TouchPair( new Point2(x1, y1), new Point2(x2, y2));  
        }  
  
        /*中点*/  
        public Point2 midpoint() {  
            return new Point2((start.x + end.x) / 2, (start.y + end.y) / 2);  
        }  
  
        /*长度*/  
        public double length() {  
            // Euclidean distance; (0,0) to (3,4) gives 5.
            double dx = start.x - end.x;  
            double dy = start.y - end.y;  
            return Math.sqrt(dx * dx + dy * dy);  
        }  
  
        /*瞬时移动向量*/  
        public Vector vector() {  
            // Points from start to end. The order is irrelevant to length, which squares the
            // differences.
            return new Vector(end.x - start.x, end.y - start.y);  
        }  
  
        @Override
        public String toString() {  
            return TouchPair.class.getSimpleName()+ StringDecoder.decode(new byte[]{}, new byte[]{})+start.toString()+ StringDecoder.decode(new byte[]{}, new byte[]{})+end.toString();  
        }  
    }  
  
    /*这个类描述一个相似变换*/  
    public static class SimilarityTransform {  
        /*三个基本变量对应的意义分别是平移向量，缩放尺度，旋转角度*/  
        public final Vector translation;  
        public final double scale;  
        public final double rotation;//以角度为单位  
  
        /*从一个触点对到另一对，计算出是经过了那些几何相似变换*/  
        public SimilarityTransform( TouchPair from, TouchPair to) {  
            translation = new Vector(from.midpoint(), to.midpoint());  
            // Example: a pair 100 apart moving to 150 apart gives 1.5. If the first pair's points
            // coincide, this is a double division by zero and yields Infinity or NaN.
            scale = to.length() / from.length();  
            // angleBetween subtracts the second angle from the first, so the sign is from minus
            // to. Example: from along +x (0°) and to along +y (90°) give −90.
            rotation = Vector.angleBetween(from.vector(), to.vector());  
        }  
  
        /*格式化输出变换结果*/  
        @Override
        public String toString() {  
            // Scale is printed multiplied by 100, so 1.5 shows as 150.0.
            return SimilarityTransform.class.getSimpleName()+ StringDecoder.decode(new byte[]{}, new byte[]{})+rotation+ StringDecoder.decode(new byte[]{}, new byte[]{})+scale*100+ StringDecoder.decode(new byte[]{}, new byte[]{})+translation.toString();  
        }  
    }  
  
}
