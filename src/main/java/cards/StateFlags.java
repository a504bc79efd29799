/*
 * Holds finished, ready and active flags plus two spare flags. All five are false after
 * construction or reset. The spare flags are reached only as public fields and through reset.
 */
package cards;

public class StateFlags {
    public boolean finished;
    public boolean ready;
    public boolean active;

    public boolean spare1;

    public boolean spare2;

    public StateFlags() {
        reset();
    }

    public boolean isFinished(){
        return this.finished;
    }

    public boolean isReady(){
        return this.ready;
    }
    public boolean isActive(){
        return this.active;
    }


    public void reset() {
        ready = false;
        finished = false;
        spare1 = spare2 = active = false;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setActive(boolean active){
        this.active = active;
    }
}
