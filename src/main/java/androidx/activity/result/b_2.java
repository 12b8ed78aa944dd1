package androidx.activity.result;

import android.graphics.Color;
import android.view.View;

import androidx.palette.graphics.Palette;

import color.by.number.coloring.pictures.bean.ImageBean;
import color.by.number.coloring.pictures.db.AppDatabase;
import color.by.number.coloring.pictures.db.bean.CollectionImgBean;


/**
 * One class for several of the painter's small callbacks; the kind in a chooses the work, b holds what it works on.
 */
public final class b_2 implements Palette.PaletteAsyncListener, io.reactivex.rxjava3.functions.Function<Object, String> {
    public final int a;
    public final Object b;

    public b_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void onGenerated(Palette palette) {
        switch (this.a) {
            case 7:
                // The picture's dominant colour becomes the background of the view in b.
                if (palette != null) {
                    ((View) this.b).setBackgroundColor(palette.getDominantColor(Color.WHITE));
                }
                return;
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }

    @Override
    public String apply(Object value) {
        switch (this.a) {
            case 6:
                // The collection share: b runs first (it waits a moment, so the preview is laid out), then the value passes on.
                ((Runnable) this.b).run();
                return (String) value;
            case 8: {
                // A picture bought with diamonds is recorded as collected, so it opens free from now on.
                ImageBean bean = (ImageBean) this.b;
                CollectionImgBean record = new CollectionImgBean();
                record.imgId = bean.getId();
                record.collectionTs = System.currentTimeMillis();
                AppDatabase.getInstance().getCmCollectionDao().insert(record);
                return bean.getId();
            }
            default:
                throw new IllegalStateException("unknown kind " + this.a);
        }
    }

}
