// Stand-in for AndroidX emoji2's EmojiCompat.MetadataRepoLoaderCallback (only the failure report is used).
package S4;

public abstract class z_2 {
    public abstract void onFailed(Throwable throwable);
}
