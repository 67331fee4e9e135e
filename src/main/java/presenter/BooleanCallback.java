package presenter;

/**
 * One server request of a presenter; BasePresenter.execute runs it.
 */
public interface BooleanCallback {
    void run();
}
