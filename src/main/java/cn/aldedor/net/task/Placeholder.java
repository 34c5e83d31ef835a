/*
 * Declares an empty package-private class that has no members.
 */
package cn.aldedor.net.task;

class Placeholder {
}
