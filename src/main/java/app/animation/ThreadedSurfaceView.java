/*
 * Runs a draw loop for a SurfaceView on its own HandlerThread. surfaceCreated paints the surface
 * white and starts the loop. Each run draws one frame through the subclass's drawFrame and posts
 * itself again, and surfaceDestroyed stops the loop. run, stopRendering and the block in
 * surfaceCreated lock on the view itself, so a stop never interleaves with a frame.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class ThreadedSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public boolean running;
    public RenderHandler renderHandler;
    public HandlerThread renderThread;
    public SurfaceHolder holder;

    public ThreadedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint();
        this.init();
    }

    public ThreadedSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        new Paint();
        this.init();
    }

    /**
     * Registers for surface callbacks, requests a transparent surface and sets both Z-order flags.
     */
    public final void init() {
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setZOrderOnTop(true);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        this.setZOrderMediaOverlay(true);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public abstract void onRenderError();

    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Builds the thread and handler only when either is missing, then posts one run; each call
     * posts another, so calling it while a loop is active starts a second self-posting chain.
     */
    public final void startRendering() {
        this.running = true;
        if (this.renderHandler == null || this.renderThread == null) {
            this.renderThread = new HandlerThread("SurfaceViewThread");
            this.renderThread.start();
            this.renderHandler = new RenderHandler(this.renderThread.getLooper());
        }
        if (this.renderHandler != null) {
            this.renderHandler.post(this);
        }
    }

    /**
     * Nulling the handler stops an in-flight chain from posting again, removeCallbacks drops a
     * pending frame, and quit ends the looper; a later startRendering builds a fresh thread.
     */
    public final void stopRendering() {
        synchronized (this) {
            this.running = false;
            if (this.renderHandler != null) {
                this.renderHandler.removeCallbacks(this);
                this.renderHandler = null;
            }

            if (this.renderThread != null) {
                this.renderThread.quit();
                this.renderThread = null;
            }

        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // If lockCanvas returns null, drawColor throws; the exception is only printed and
        // rendering does not start, though running is already true.
        try {
            this.running = true;
            synchronized (this) {
                Canvas canvas = this.holder.lockCanvas();
                canvas.drawColor(Color.WHITE);
                this.holder.unlockCanvasAndPost(canvas);
                this.startRendering();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.stopRendering();
    }

    @Override
    @SuppressLint("NewApi")
    public final void run() {
        synchronized (this) {
            if (!this.running) {
                return;
            }
            long start = System.currentTimeMillis();
            try {
                Canvas canvas = this.holder.lockCanvas();
                // A null canvas ends the loop: nothing is posted again until startRendering is
                // called.
                if (canvas == null) {
                    return;
                }
                // Unlocking in finally releases the surface even when drawFrame throws; the
                // exception then reaches onRenderError and the loop goes on.
                try {
                    if (!this.drawFrame(canvas)) {
                        canvas.drawColor(-1);
                    }
                } finally {
                    this.holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onRenderError();
            }
            // Aim for roughly 16 ms per frame, otherwise wait the configured frame duration
            long duration = System.currentTimeMillis() - start;
            // For example, a frame drawn in 5 ms is followed 11 ms later, while one taking 20 ms
            // is followed after frameDuration ms, 1 by default.
            long delay = (long) this.frameDuration;
            if (duration < 16L) {
                delay = 16L - duration;
            }
            if (this.renderHandler != null) {
                this.renderHandler.postDelayed(this, delay);
            }
        }
    }

    /**
     * @param canvas 绘制画布
     * @return 是否绘制成功，draw失败会自动画一帧空帧
     */
    public abstract boolean drawFrame(Canvas canvas);

    public int getFrameDuration() {
        return this.frameDuration;
    }

    /**
     * Delay in milliseconds, used only after frames that took 16 ms or more.
     */
    public int frameDuration = 1;

    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public final class RenderHandler extends Handler {
        public RenderHandler(Looper looper) {
            super(looper);
        }

        /**
         * Handler runs posted runnables directly without calling handleMessage, so this override
         * does not touch the loop.
         */
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
