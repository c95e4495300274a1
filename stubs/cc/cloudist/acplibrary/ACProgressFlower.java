// Stand-in for cc.cloudist.acplibrary (not served here): a plain dialog with a spinning progress
// view; the builder's look settings are taken and not used.
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

    ACProgressFlower(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            return this;
        }

        public Builder fadeColor(int color) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context);
        }
    }
}
