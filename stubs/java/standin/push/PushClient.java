// Stand-in for the push SDK behind util.JpushUtil: no push service, it only records init and tags.
package standin.push;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushClient {
    private static boolean inited;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void init(Context context) {
        inited = true;
    }

    public static void setTags(Context context, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static boolean isInited() {
        return inited;
    }

    public static Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }
}
