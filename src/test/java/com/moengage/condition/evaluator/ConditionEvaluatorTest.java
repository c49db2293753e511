/*
 * Drives ConditionEvaluator with filter trees and attributes, given either as Java maps and lists
 * or as kotlinx JSON objects. A group has a filter_operator and a filters array. Its members are
 * leaves (attribute name, data_type, operator, value and options) or further groups. The JSON
 * cases share one attribute set and are written with single quotes, which json() turns into double
 * quotes before parsing.
 */
package com.moengage.condition.evaluator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonObject;

import org.junit.Test;

public class ConditionEvaluatorTest {

    /**
     * seen is one day before the current instant, in Instant's ISO-8601 form, so the relative and
     * absolute date filters below give the same answers on any run date.
     */
    private static final String ATTRIBUTES = "{\"city\":\"Berlin\",\"price\":12.5,\"member\":true,"
            + "\"tags\":[\"Sale\",\"new\"],\"sizes\":[38,42],\"seen\":\"" + Instant.now().minus(1, ChronoUnit.DAYS) + "\","
            + "\"cart\":{\"items\":2},\"orders\":[{\"total\":5},{\"total\":40}]}";

    private static JsonObject json(String text) {
        // Every single quote becomes a double quote, so a filter text cannot carry a literal
        // apostrophe; the cast fails unless the text is a JSON object.
        return (JsonObject) Json.Default.parseToJsonElement(text.replace('\'', '"'));
    }

    /** One filter condition, evaluated alone against ATTRIBUTES. */
    private static boolean one(String filter) {
        // Wrapping the filter in an and group of one makes the result that filter's own.
        return new ConditionEvaluator().evaluate(
                json("{'filter_operator':'and','filters':[" + filter + "]}"), json(ATTRIBUTES));
    }

    @Test
    public void filterMatchesTrackedAttributes() {
        Map<String, Object> city = new HashMap<>();
        city.put("name", "city");
        city.put("data_type", "string");
        city.put("operator", "is");
        city.put("value", "berlin");
        city.put("case_sensitive", false);
        Map<String, Object> price = new HashMap<>();
        price.put("name", "price");
        price.put("data_type", "double");
        price.put("operator", "greaterThan");
        price.put("value", 10);
        Map<String, Object> filter = new HashMap<>();
        filter.put("filter_operator", "and");
        filter.put("filters", Arrays.asList(city, price));
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("city", "Berlin");
        attributes.put("price", 12.5);
        attributes.put("coupon", null);

        // Both conditions hold, because Berlin equals berlin when case is ignored and 12.5 > 10.
        // The null coupon, which no filter names, does not stop the match.
        assertTrue(new ConditionEvaluator().evaluate(filter, attributes));
        attributes.put("price", 7);
        // With price 7 the greaterThan 10 condition fails, and so does the and group.
        assertFalse(new ConditionEvaluator().evaluate(filter, attributes));
    }

    @Test
    public void operatorsNegationGroupsAndMalformedFilters() {
        // operators of each data type
        assertTrue(one("{'name':'city','data_type':'string','operator':'startsWith','value':'ber','case_sensitive':false}"));
        // Compared with case, ber is not a prefix of Berlin.
        assertFalse(one("{'name':'city','data_type':'string','operator':'startsWith','value':'ber','case_sensitive':true}"));
        assertTrue(one("{'name':'city','data_type':'string','operator':'in','value':['Paris','Berlin'],'case_sensitive':true}"));
        assertTrue(one("{'name':'price','data_type':'double','operator':'between','value':10,'value1':20}"));
        // lessThan is strict: 12.5 is not less than 12.5.
        assertFalse(one("{'name':'price','data_type':'double','operator':'lessThan','value':12.5}"));
        assertTrue(one("{'name':'member','data_type':'bool','operator':'is','value':true}"));
        // any_of needs only one element, and Sale matches sale when case is ignored.
        assertTrue(one("{'name':'tags','data_type':'array_string','operator':'is','value':'sale','case_sensitive':false,'array_filter_type':'any_of'}"));
        assertFalse(one("{'name':'tags','data_type':'array_string','operator':'in','value':['sale'],'case_sensitive':false,'array_filter_type':'all_of'}"));
        assertTrue(one("{'name':'sizes','data_type':'array_double','operator':'greaterThan','value':37,'array_filter_type':'all_of'}"));
        // 42 is not in [38], so all_of fails.
        assertFalse(one("{'name':'sizes','data_type':'array_double','operator':'in','value':[38],'array_filter_type':'all_of'}"));
        assertTrue(one("{'name':'seen','data_type':'datetime','operator':'inTheLast','value':'3','value_type':'relative_past'}"));
        assertTrue(one("{'name':'seen','data_type':'datetime','operator':'after','value':'2020-01-01T12:00:00Z','value_type':'absolute'}"));
        assertFalse(one("{'name':'seen','data_type':'datetime','operator':'before','value':'2020-01-01T12:00:00Z','value_type':'absolute'}"));
        assertTrue(one("{'name':'city','data_type':'string','operator':'exists'}"));

        // negation: applied after the type's match; a missing attribute passes only a negated exists
        assertFalse(one("{'name':'member','data_type':'bool','operator':'is','value':true,'negate':true}"));
        // Neither 38 nor 42 is 40, so the negated is holds.
        assertTrue(one("{'name':'sizes','data_type':'array_double','operator':'is','value':40,'negate':true}"));
        // 38 passes not-42 but 42 does not, and all_of needs every element to pass, so the result
        // is false.
        assertFalse(one("{'name':'sizes','data_type':'array_double','operator':'is','value':42,'negate':true,'array_filter_type':'all_of'}"));
        assertTrue(one("{'name':'coupon','data_type':'string','operator':'exists','negate':true}"));
        assertFalse(one("{'name':'coupon','data_type':'string','operator':'is','value':'x','case_sensitive':true,'negate':true}"));

        // or / and, nested groups, object and array-of-object groups
        ConditionEvaluator evaluator = new ConditionEvaluator();
        JsonObject attributes = json(ATTRIBUTES);
        String member = "{'name':'member','data_type':'bool','operator':'is','value':false}";
        String cheap = "{'name':'price','data_type':'double','operator':'lessThan','value':20}";
        // member is true, so the member filter fails, but price 12.5 < 20 carries the or.
        assertTrue(evaluator.evaluate(json("{'filter_operator':'or','filters':[" + member + "," + cheap + "]}"), attributes));
        assertFalse(evaluator.evaluate(json("{'filter_operator':'and','filters':[" + cheap + "," + member + "]}"), attributes));
        // The nested or group holds through cheap, so the outer and holds.
        assertTrue(evaluator.evaluate(json("{'filter_operator':'and','filters':[" + cheap
                + ",{'filter_operator':'or','filters':[" + member + "," + cheap + "]}]}"), attributes));
        // An object-typed filter evaluates its own filters against the named attribute's object,
        // here items 2 inside cart.
        assertTrue(evaluator.evaluate(json("{'filter_operator':'and','filters':[{'name':'cart','data_type':'object',"
                + "'filter_operator':'and','filters':[{'name':'items','data_type':'double','operator':'is','value':2}]}]}"), attributes));
        // For an array of objects one element suffices: the total 40 exceeds 30, though 5 does
        // not. With the limit 50 below, no total passes.
        assertTrue(evaluator.evaluate(json("{'filter_operator':'and','filters':[{'name':'orders','data_type':'array',"
                + "'filter_operator':'and','filters':[{'name':'total','data_type':'double','operator':'greaterThan','value':30}]}]}"), attributes));
        assertFalse(evaluator.evaluate(json("{'filter_operator':'and','filters':[{'name':'orders','data_type':'array',"
                + "'filter_operator':'and','filters':[{'name':'total','data_type':'double','operator':'greaterThan','value':50}]}]}"), attributes));

        // no filters match; malformed filters do not
        assertTrue(evaluator.evaluate(json("{'filter_operator':'and'}"), attributes));
        assertTrue(evaluator.evaluate(json("{'filter_operator':'and','filters':[]}"), attributes));
        // A filters value given as an object rather than an array makes the group false.
        assertFalse(evaluator.evaluate(json("{'filter_operator':'and','filters':{'name':'city'}}"), attributes));
        assertFalse(one("{'name':'city','data_type':'string','operator':'near','value':'x','case_sensitive':true}"));
        assertFalse(one("{'data_type':'string','operator':'is','value':'Berlin','case_sensitive':true}"));
        // city holds a string, so a double comparison cannot match it.
        assertFalse(one("{'name':'city','data_type':'double','operator':'is','value':1}"));
        // Compared with case, Sale is not new, so all_of fails.
        assertFalse(one("{'name':'tags','data_type':'array_string','operator':'is','value':'new','case_sensitive':true,'array_filter_type':'all_of'}"));
    }
}
