/*
 * Carries a kind code and four untyped objects, so one Runnable class can stand for several
 * deferred jobs; run casts the four fields to the types its branch expects and executes that
 * branch once. Branch 0 opens a recommended image in its row's paint view and starts an unlock
 * coroutine. Branch 1 posts an event body over HTTPS and logs the reply. The remaining branches
 * forward the four fields to static helpers of ad and media player classes. A kind that does not
 * match the object types passed in ends in a ClassCastException when run executes.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import color.by.number.coloring.pictures.R;
import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.ui.paint.ProgressFinishedActivity2;
import color.by.number.coloring.pictures.view.PaintView;

import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.e5_2;
import com.inmobi.media.ud_2;
import com.inmobi.media.vd;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import io.bidmachine.media3.exoplayer.MediaSourceList;
import io.bidmachine.media3.exoplayer.source.LoadEventInfo;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import events.HttpEventSender;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;

public final class BackgroundTaskRunnable implements Runnable {
    /**
     * Values 0 and 1 run local logic, 2 to 6 forward to helpers, and any other value goes to the
     * media-source event dispatch in the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The kind comes last, after the four objects, whose positions must match the order they are
     * cast in run.
     */
    public BackgroundTaskRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BaseViewHolder holder = (BaseViewHolder) this.first;
                ProgressFinishedActivity2 it1 = (ProgressFinishedActivity2) this.second;
                ImageBean item = (ImageBean) this.third;
                RecommendImageAdapter this$0 = (RecommendImageAdapter) this.fourth;
                PaintView.openImage((PaintView) holder.getView(R.id.paintView), it1, item, true, null, 8);
                ArrayList arrayList = new ArrayList();
                arrayList.add(item.getId());
                String collectionId = item.getCollectionId();
                // A missing collection id becomes the empty string, so the coroutine always
                // receives a non-null theme id.
                if (collectionId == null) {
                    collectionId = "";
                }
                final String themeId = collectionId;
                try {
                    // The unlock runs on the IO dispatcher inside the adapter's scope with a
                    // one-item id list, so it is tied to that scope's lifetime and keeps network
                    // or disk work off the calling thread.
                    BuildersKt.launch(this$0.getScope(), Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new UnlockImageAction(arrayList, themeId, this$0).unlock((kotlin.coroutines.Continuation) continuation));
                    return;
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                    return;
                }
            }
            case 1: {
                HttpEventSender this$02 = (HttpEventSender) this.first;
                String url = (String) this.second;
                String contentType = (String) this.third;
                String body = (String) this.fourth;
                HttpEventSender httpEventSender = HttpEventSender.instance;
                // The three handles start null so the finally block can release whichever ones
                // were opened before a failure.
                HttpsURLConnection httpsURLConnection = null;
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
                    // prepareConnection decides whether to send at all; when it returns false
                    // nothing is written and the connection is only released.
                    if (this$02.prepareConnection(httpsURLConnection, contentType)) {
                        outputStream = new BufferedOutputStream(httpsURLConnection.getOutputStream());
                        outputStream.write(body.getBytes());
                        outputStream.flush();
                        Log.d("a", "Sending the event data: " + body);
                        // getResponseCode completes the request after the body is flushed; only a
                        // 200 reply has its body read.
                        int responseCode = httpsURLConnection.getResponseCode();
                        Log.d("a", "Response code received : " + responseCode);
                        if (responseCode == 200) {
                            // A single read into a 1024-byte buffer is made, and the reply is used
                            // only for the debug log.
                            byte[] bArr = new byte[1024];
                            inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                            inputStream.read(bArr);
                            Log.d("a", "Response received: " + new String(bArr));
                        }
                    }
                } catch (RuntimeException | IOException e) {
                    Log.e("a", "Error in sendData: ", e);
                } finally {
                    // Release runs on every path, including a false result from prepareConnection,
                    // so any of the three handles may be null here.
                    this$02.release(inputStream, outputStream, httpsURLConnection);
                }
                return;
            }
            case 2: {
                // Branches 2 to 6 and the default each pass the four fields, cast in order,
                // straight to one static method and do nothing else.
                com.applovin.exoplayer2.h.q_2.a_2.b((com.applovin.exoplayer2.h.q_2.a_2) this.first,
                        (com.applovin.exoplayer2.h.q_2) this.second, (com.applovin.exoplayer2.h.j_2) this.third,
                        (com.applovin.exoplayer2.h.m_2) this.fourth);
                return;
            }
            case 3: {
                com.applovin.impl.adview.s_2.h((com.applovin.impl.adview.s_2) this.first, (ViewGroup) this.second,
                        (Context) this.third, (AppLovinFullscreenAdViewObserver) this.fourth);
                return;
            }
            case 4: {
                ud_2.b((com.inmobi.media.e_2) this.first, (AdConfig) this.second, (vd) this.third, (e5_2) this.fourth);
                return;
            }
            case 5: {
                InMobiSdk.a((Context) this.first, (SdkInitializationListener) this.second, (String) this.third, (JSONObject) this.fourth);
                return;
            }
            case 6: {
                MediaSourceList.a_2.a((MediaSourceList.a_2) this.first, (Pair) this.second, (LoadEventInfo) this.third, (MediaLoadData) this.fourth);
                return;
            }
            default: {
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.first,
                        (MediaSourceEventListener) this.second, (MediaSource.MediaPeriodId) this.third, (MediaLoadData) this.fourth);
                return;
            }
        }
    }
}
