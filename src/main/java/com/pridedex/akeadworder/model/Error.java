/*
 * Holds an error as an AppConstants.ErrorType together with a message text; both fields are public
 * and mutable.
 */
package com.pridedex.akeadworder.model;

import com.pridedex.akeadworder.util.AppConstants;

public class Error {
    public AppConstants.ErrorType type;
    public String message;

    public Error(AppConstants.ErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

}
