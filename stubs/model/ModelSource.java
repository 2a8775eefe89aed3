// Stand-in for the library type MultiDelegate kind 4 is built with (its role's methods are absent).
package model;

public class ModelSource {
}
