package mvp.wuba.kt.contract;

/** Marks the presenter side of an MVP contract. */
public interface IPresenterContract {
}
