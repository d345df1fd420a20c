package com.raldania.math24pvp.model;

public class Result {
//    Server response, e.g. { "result": true } if the operation succeeded
    public Boolean result;
}
