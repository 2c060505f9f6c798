package com.samsung.knox.securefolder.presentation.bnr.presenter;

/**
 *  This class is an abstract representation of a "Presenter" class in the presentation layer.
 * */
public abstract class BasePresenter {}
