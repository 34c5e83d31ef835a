/*
 * Holds no state. Its constructor only calls Object's constructor.
 */
package cn.aldedor.controlView.main;

class EmptyHolder {

	EmptyHolder() {
		super();
	}
}
