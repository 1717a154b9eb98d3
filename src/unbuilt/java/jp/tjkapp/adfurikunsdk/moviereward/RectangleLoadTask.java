/*
 * Runnable that asks the rectangle's rectangleBase to load the item at index, and does nothing
 * when rectangleBase is null at run time.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

public final class RectangleLoadTask implements Runnable {
    public final AdfurikunRectangle rectangle;
    public final int index;

    public RectangleLoadTask(AdfurikunRectangle rectangle, int index) {
        this.rectangle = rectangle;
        this.index = index;
    }

    @Override
    public final void run() {
        AdfurikunRectangle.Companion companion = AdfurikunRectangle.Companion;
        AdfurikunRectangle target = rectangle;
        // The base is read when the task runs, not when it is built.
        AdfurikunRectangleBase rectangleBase = target.rectangleBase;
        if (rectangleBase != null) {
            rectangleBase.load(index);
        }
    }
}
