/*
 * Runs a dedicated Android message loop on its own thread, which the constructor starts. Any
 * thread can post, delay or cancel work through the Handler created in run(). Messages sent to
 * that Handler are routed to onMessage, which subclasses override.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

import logging.Logger;

public class LooperThread extends Thread {
    private volatile Handler handler = null;
    private final CountDownLatch ready = new CountDownLatch(1);

    public LooperThread(String name) {
        setName(name);
        start();
    }

    public void post(Runnable runnable){
        postDelayed(runnable,0);
    }

    public void postDelayed(Runnable runnable,long delay){
        try {
            // blocks until run() has created the handler
            ready.await();
            if (delay <= 0)
                handler.post(runnable);
            else
                handler.postDelayed(runnable,delay);
        } catch (Exception e){
            Logger.error(e);
        }

    }

    public void cancelAll(){
        try {
            ready.await();
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e){
            Logger.error(e);
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg){
                onMessage(msg);
            }
        };
        // Released only after the handler field is assigned, so callers waiting on the latch never
        // read it as null.
        ready.countDown();
        Looper.loop();
    }

    public void quit() {
        handler.getLooper().quit();
    }

    public void onMessage(Message msg){}
}
