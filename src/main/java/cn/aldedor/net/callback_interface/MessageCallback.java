/*
 * Contract through which a finished request's PadMessage is delivered to its handler.
 */
package cn.aldedor.net.callback_interface;

/**
 * handler 回传接口
 * 
 */
public interface MessageCallback {
	public void onMessage(PadMessage message );
}
