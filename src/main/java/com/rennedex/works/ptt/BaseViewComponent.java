package com.rennedex.works.ptt;

/**
 * Component base that exposes the view model factories entry point.
 */
public abstract class BaseViewComponent implements viewmodel.ViewModelFactory.FactoriesEntryPoint, component.ComponentMarker {
}
