/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.aldedor.app.baseActivity;

class Placeholder {
}
