/*
 * Holds a location split into a coarse four-decimal form and a fine six-decimal form.
 * complianceLat and complianceLon fill the bean from a raw coordinate and skip zero. A value with
 * one to four decimals in its string form is stored as coarse only. Any other value is rounded
 * half-up to four decimals for the coarse field and to six for the fine field. Rounding goes
 * through BigDecimal.valueOf, so it acts on the decimal string of the double rather than its
 * binary expansion.
 */
package com.syteno.stencil.bean.location;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.IBean;

import java.math.BigDecimal;

public class LocationComplianceBean implements IBean {

    private static final String TAG = "LocationComplianceBean";

    private double coarseLon; // 粗经度（四位小数）
    private double coarseLat; // 粗纬度（四位小数）
    private double fineLon; // 细经度（六位小数）
    private double fineLat; // 细纬度（六位小数）

    /**
     * Compared with compareTo, which ignores scale, so 0.0 and 0.0000 both count as zero.
     */
    private static final String DOUBLE_0_DOT_0_STR = "0.0000000000000";

    public double getCoarseLon() {
        return coarseLon;
    }

    public void setCoarseLon(double coarseLon) {
        this.coarseLon = coarseLon;
    }

    public double getCoarseLat() {
        return coarseLat;
    }

    public void setCoarseLat(double coarseLat) {
        this.coarseLat = coarseLat;
    }

    public double getFineLon() {
        return fineLon;
    }

    public void setFineLon(double fineLon) {
        this.fineLon = fineLon;
    }

    public double getFineLat() {
        return fineLat;
    }

    public void setFineLat(double fineLat) {
        this.fineLat = fineLat;
    }

    @Override
    public String toString() {
        return "LocationComplianceBean{" +
                "coarseLon=" + coarseLon +
                ", coarseLat=" + coarseLat +
                ", fineLon=" + fineLon +
                ", fineLat=" + fineLat +
                '}';
    }

    /**
     * 保留四位小数（ROUND_HALF_UP）
     */
    public static double preciseDecimalPoints(double value) {
        // For example, 23.123456 becomes 23.1235.
        return preciseDecimalPoints(value, 4);
    }

    /**
     * 按给定舍入模式保留四位小数
     *
     * @param value
     * @param roundingMode BigDecimal 舍入模式
     */
    public static double preciseDecimalPoints(double value, int roundingMode) {
        // The roundingMode is one of BigDecimal's int constants; 4 is ROUND_HALF_UP.
        return preciseDecimalPoints(value, 4, roundingMode);
    }

    /**
     * 按给定舍入模式保留 newScale 位小数
     */
    public static double preciseDecimalPoints(double value, int newScale, int roundingMode) {
        BigDecimal b = BigDecimal.valueOf(value);
        return b.setScale(newScale, roundingMode).doubleValue();
    }

    /**
     * @param lat  23.123456
     */
    public static void complianceLat(LocationComplianceBean bean, double lat) {
        L.d(TAG, "complianceLat, lat: " + String.valueOf(lat));
        BigDecimal targetBigDecimal = BigDecimal.valueOf(lat);
        BigDecimal bigDecimal0Dot0 = new BigDecimal(DOUBLE_0_DOT_0_STR);
        // A zero latitude is treated as missing, and the bean is left untouched.
        if (targetBigDecimal.compareTo(bigDecimal0Dot0) == 0) {
            L.e(TAG, "complianceLat, NO LAT VALUE.");
            return;
        }
        // A latitude of 23.12 (scale 2) is stored as coarse only, and any fine value already in
        // the bean stays as it was. A latitude of 23.1234567 gives coarse 23.1235 and fine
        // 23.123457.
        boolean exist = isCoarse(lat);
        if (exist) {
            bean.setCoarseLat(lat);
        } else {
            bean.setCoarseLat(preciseDecimalPoints(lat));
            bean.setFineLat(preciseDecimalPoints(lat, 6, 4));
        }
    }

    /**
     * @param lon  123.456789
     */
    public static void complianceLon(LocationComplianceBean bean, double lon) {
        L.d(TAG, "complianceLon, lon: " + String.valueOf(lon));

        BigDecimal targetBigDecimal = BigDecimal.valueOf(lon);
        BigDecimal bigDecimal0Dot0 = new BigDecimal(DOUBLE_0_DOT_0_STR);
        // Zero is treated as missing, the same way as for latitude.
        if (targetBigDecimal.compareTo(bigDecimal0Dot0) == 0) {
            L.e(TAG, "complianceLon, NO LON VALUE.");
            return;
        }

        // For example, 123.456789 has scale 6, so it is not coarse: coarse becomes 123.4568 and
        // fine stays 123.456789.
        boolean exist = isCoarse(lon);
        if (exist) {
            bean.setCoarseLon(lon);
        } else {
            bean.setCoarseLon(preciseDecimalPoints(lon));
            bean.setFineLon(preciseDecimalPoints(lon, 6, 4));
        }
    }

    /**
     * Counts the decimals in the string form of the double, so 23.0 has scale 1 and counts as
     * coarse.
     */
    public static boolean isCoarse(double value) {
        BigDecimal b = new BigDecimal(String.valueOf(value));
        return b.scale() > 0 && b.scale() <= 4;
    }

    /**
     * True for five or six decimals, such as 23.12345.
     */
    public static boolean isFine(double value) {
        BigDecimal b = new BigDecimal(String.valueOf(value));
        return b.scale() > 4 && b.scale() <= 6;
    }
}
