/*
 * Base class whose say method returns the same fixed string literal each call.
 */
package galvolio.weather.test;

public class people {

    public String say() {
        return "asdsa";
    }

}
