package car.wuba.saas.login.process;

/**
 * One step run after the login SDK reports a user.
 */
public interface IProcess {

    /**
     * Runs this step; it takes no input and returns nothing, so any outcome stays inside the step.
     */
    void process();
}
