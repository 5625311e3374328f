// Stand-in for emoji2's default config factory: finds an installed system app whose content provider answers the
// emoji font action and makes a font config for it; no such provider gives no config.
package reflect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.emoji2.text.g;
import androidx.emoji2.text.p_2;

public final class EmojiConfigFactory {
    public static g create(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if ((provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new g(new p_2(context, provider.authority));
            }
        }
        return null;
    }
}
