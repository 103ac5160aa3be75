/*
 * Plain complex arithmetic: each operation returns a new Complex and leaves both operands
 * unchanged. The field image holds the imaginary part.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

/**
 * A complex number of the light recorder's FFT: sum, difference and product give new numbers.
 */
public class Complex {
    public double real;
    public double image;

    public Complex() {
    }

    public Complex(double real) {
        this.real = real;
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    public Complex sum(Complex other) {
        return new Complex(real + other.real, image + other.image);
    }

    public Complex cut(Complex other) {
        return new Complex(real - other.real, image - other.image);
    }

    /** The product with other. */
    public Complex cc(Complex other) {
        // Computes (a+bi)(c+di) = (ac−bd) + (ad+bc)i, so (1+2i)(3+4i) gives −5+10i.
        return new Complex(real * other.real - image * other.image, real * other.image + image * other.real);
    }

    /** The magnitude, rounded down. */
    public int getIntValue() {
        // For 3+4i this gives 5; the cast truncates toward zero, so a magnitude of 2.9 gives 2.
        return (int) Math.sqrt(real * real + image * image);
    }
}
