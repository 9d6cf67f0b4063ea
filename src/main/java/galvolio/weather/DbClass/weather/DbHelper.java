/*
 * Declares an empty class with no fields or methods.
 */
package galvolio.weather.DbClass.weather;

public class DbHelper {

}
