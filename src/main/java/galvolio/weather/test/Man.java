/*
 * Subclass of people whose say override only delegates, returning the inherited string unchanged.
 */
package galvolio.weather.test;

public class Man extends people {

    @Override
    public String say() {
        return super.say();
    }

}
