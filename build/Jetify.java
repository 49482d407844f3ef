// Build step: SmartRefreshLayout's jars on Maven Central still name the old support library. This maps those
// names onto the AndroidX classes in place (what Android's jetifier does), with ASM's remapper.
import java.nio.file.*;
import java.util.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Jetify {
    /**
     * Order matters, because map() returns at the first matching prefix. ViewPager comes before
     * the broader "android/support/v4/view/" entry, so
     * android/support/v4/view/ViewPager$OnPageChangeListener maps to
     * androidx/viewpager/widget/ViewPager$OnPageChangeListener and not to androidx/core/view/.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Only the matched prefix is swapped and the rest is kept, e.g.
                // android/support/annotation/NonNull becomes androidx/annotation/NonNull. A name
                // that matches no entry comes back unchanged.
                for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                return name;
            }
        };
        List<Path> files = new ArrayList<>();
        // Walks args[0] recursively and collects every .class file below it.
        try (var walk = Files.walk(Paths.get(args[0]))) { walk.filter(p -> p.toString().endsWith(".class")).forEach(files::add); }
        for (Path p : files) {
            byte[] in = Files.readAllBytes(p);
            // ISO-8859-1 maps each byte to exactly one char, so the raw constant pool can be
            // searched as text. Files without the old prefix are never rewritten.
            if (!new String(in, "ISO-8859-1").contains("android/support/")) continue;
            // With flags 0, frames and max sizes are copied (remapped) from the input instead of
            // recomputed, so ASM never has to load classes to find common superclasses.
            ClassWriter w = new ClassWriter(0);
            new ClassReader(in).accept(new ClassRemapper(w, remapper), 0);
            Files.write(p, w.toByteArray());
        }
    }
}
