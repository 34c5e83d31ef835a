/*
 * Declares a package-private class that has no members.
 */
package cn.aldedor.app.baseStruct;

class EmptyStub {

}
