package com.zalravan.law.app.home.search;

public class SearchResultInfo {
}
