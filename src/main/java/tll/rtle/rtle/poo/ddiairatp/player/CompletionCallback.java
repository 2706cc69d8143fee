package tll.rtle.rtle.poo.ddiairatp.player;

/** Told when the spoken report has played to its end. */
public interface CompletionCallback {
    void onComplete();
}
