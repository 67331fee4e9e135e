/*
 * Names the two places a parameter can go: the path or the query.
 */
package param.location;

enum ParamLocation {
    PATH,

    QUERY;
}
