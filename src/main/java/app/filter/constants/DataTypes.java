/*
 * Data type names: five scalar kinds, including geo_point, and array variants of string, double,
 * bool and datetime only.
 */
package app.filter.constants;

public interface DataTypes {
    String stringType = "string";
    String doubleType = "double";
    String boolType = "bool";
    String datetimeType = "datetime";
    String geoPointType = "geo_point";
    String arrayStringType = "array_string";
    String arrayDoubleType = "array_double";
    String arrayBoolType = "array_bool";
    String arrayDatetimeType = "array_datetime";
}
