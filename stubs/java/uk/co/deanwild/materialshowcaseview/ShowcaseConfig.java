/*
 * Stand-in for the showcase view library's ShowcaseConfig (uk.co.deanwild.materialshowcaseview),
 * written for this project from its callers; it is not that library.
 */
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings a MaterialShowcaseSequence applies to its steps: the delay before each step shows.
 */
public class ShowcaseConfig {

    private long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
