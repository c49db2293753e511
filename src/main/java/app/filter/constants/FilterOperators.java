/*
 * Operator names in camelCase, unlike the snake_case keys in the sibling constants, so they must
 * be matched exactly, for example lessThan and not less_than. contains, startsWith and endsWith
 * each also have an InTheFollowing variant.
 */
package app.filter.constants;

public interface FilterOperators {
    String isOp = "is";
    String lessThanOp = "lessThan";
    String greaterThanOp = "greaterThan";
    String betweenOp = "between";
    String inOp = "in";
    String existsOp = "exists";
    String containsOp = "contains";
    String containsInTheFollowingOp = "containsInTheFollowing";
    String startsWithOp = "startsWith";
    String startsWithInTheFollowingOp = "startsWithInTheFollowing";
    String endsWithOp = "endsWith";
    String endsWithInTheFollowingOp = "endsWithInTheFollowing";
    String inTheLastOp = "inTheLast";
    String inTheNextOp = "inTheNext";
    String afterOp = "after";
    String beforeOp = "before";
    String onOp = "on";
    String todayOp = "today";
    String emptyOp = "empty";
}
