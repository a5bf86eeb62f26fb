package car.wuba.saas.db;

public final class R {

    private R() { }
}
