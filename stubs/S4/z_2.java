// Stand-in for AndroidX emoji2's EmojiCompat.MetadataRepoLoaderCallback.
package S4;

public abstract class z_2 {
    public abstract void onLoaded(androidx.emoji2.text.MetadataRepo metadataRepo);

    public abstract void onFailed(Throwable throwable);
}
