/*
 * Shows weather measurement stations as a list of cards, filling each card from the latest load
 * result by station id, and offers a remove-or-edit dialog for a chosen station. The public screen
 * remembers two states, dialog visibility and the selected station, and passes them into the list
 * content. A card's second callback sets both, so the next composition opens a Material alert
 * dialog from a DisposableEffect. The dialog's buttons and dismiss listener set visibility back to
 * false, which disposes the effect. A failed load adds a retry banner above the list.
 */
package de.weldaro.ixvilin.measurements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.composables.AddMeasurementStationButton
import app.composables.TabletWrapper
import app.measurements.ui.AddMeasurementStationDefaultCard
import app.measurements.ui.ErrorBanner
import app.measurements.ui.MeasurementStationCard
import app.measurements.ui.SpacedArrangement
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewResponse
import de.weldaro.ixvilin.shared.map.WeatherStation
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import retrofit.cron.LoadState
import theme.screenBackgroundColor

/**
 * Each Spacer gets 24dp padding on every side, so it takes 48dp of space above and below the add
 * button.
 */
@Composable
private fun stationListHeader(
    onAddStationClick: () -> Unit
) {
    Spacer(modifier = Modifier.padding(24.dp))
    AddMeasurementStationButton(onClick = onAddStationClick)
    Spacer(modifier = Modifier.padding(24.dp))
}

/**
 * Builds the error banner and the station list, reading both states on each composition so a
 * change to either recomposes the content.
 */
@Composable
private fun columnContent(
    requestState: State<LoadState<MeasurementStationOverviewResponse>>,
    stations: State<List<WeatherStation>>,
    onAddStationClick: () -> Unit,
    onStationClick: (String, String) -> Unit,
    dialogVisible: MutableState<Boolean>,
    selectedStation: MutableState<WeatherStation?>,
    contentPadding: PaddingValues
) {
    val modifier = Modifier
        .fillMaxWidth()
        .background(screenBackgroundColor())
        .padding(contentPadding)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        (requestState.value as? LoadState.Error)?.let { errorState ->
            ErrorBanner { errorState.retry() }
        }

        // An empty station list shows the default add card instead of the list, whatever the load
        // state, but the error banner still appears above it.
        if (stations.value.isEmpty()) {
            AddMeasurementStationDefaultCard(onAddStationClick)
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = SpacedArrangement,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Items are keyed by stationId, so each card keeps its identity when the list
                // changes; LazyColumn requires these keys to be unique.
                items(
                    items = stations.value,
                    key = { it.stationId }
                ) { station ->
                    val emptyModel = MeasurementStationOverviewModel()
                    val stationId = station.stationId
                    // Loading and Error both use an empty model. The third argument is true only
                    // while loading, and the last is always false here.
                    when (val state = requestState.value) {
                        // Without a successful response the station is shown without measurement values
                        LoadState.Loading, is LoadState.Error -> {
                            MeasurementStationCard(
                                emptyModel,
                                station,
                                state is LoadState.Loading,
                                { onStationClick(stationId, station.name) },
                                {
                                    // The dialog opens only when visibility is true and a station
                                    // is selected, so this callback sets both.
                                    setDialogState(dialogVisible, true)
                                    setSelectedStation(selectedStation, station)
                                },
                                false
                            )
                        }

                        is LoadState.Result -> {
                            // A station missing from the response map falls back to an empty
                            // model, whose null fields make the last card argument false.
                            val model = state.data.data[stationId] ?: MeasurementStationOverviewModel()
                            // The last argument is true if any of the seven measurement fields is
                            // non-null; for example, a model with only humidity set yields true.
                            MeasurementStationCard(
                                model,
                                station,
                                false,
                                { onStationClick(stationId, station.name) },
                                {
                                    setDialogState(dialogVisible, true)
                                    setSelectedStation(selectedStation, station)
                                },
                                model.temperature != null || model.precipitation != null ||
                                    model.windspeedmean != null || model.dewPoint != null ||
                                    model.humidity != null || model.windspeedmax != null ||
                                    model.sunshine != null
                            )
                        }
                    }
                }

                // The add button is the last list item, so it appears below every station card.
                item {
                    stationListHeader(
                        onAddStationClick = onAddStationClick
                    )
                }
            }
        }
    }
}

/**
 * These helpers only read or write the given state's value, and they share that state with the
 * dialog code.
 */
private fun isDialogVisible(dialogVisible: MutableState<Boolean>): Boolean = dialogVisible.value

private fun setDialogState(dialogVisible: MutableState<Boolean>, value: Boolean) {
    dialogVisible.value = value
}

private fun getSelectedStation(selectedStation: MutableState<WeatherStation?>): WeatherStation? {
    return selectedStation.value
}

private fun setSelectedStation(selectedStation: MutableState<WeatherStation?>, station: WeatherStation?) {
    selectedStation.value = station
}

@Composable
fun MeasurementStationOverviewScreen(
    onAddStationClick: () -> Unit,
    onEditStationsClicked: () -> Unit,
    onStationClick: (String, String) -> Unit,
    stations: State<List<WeatherStation>>,
    requestState: State<LoadState<MeasurementStationOverviewResponse>>,
    removeStation: (String) -> Unit
) {
    // Plain remember keeps both values only while the screen stays in composition, so a
    // configuration change resets them to hidden and null.
    val dialogVisible = remember { mutableStateOf(false) }
    val selectedStation = remember { mutableStateOf<WeatherStation?>(null) }

    // The dialog is shown from an effect while dialogVisible is true and is only hidden again when a
    // button or dismiss sets dialogVisible to false; leaving composition also dismisses it.
    if (isDialogVisible(dialogVisible)) {
        // If visibility is true but no station is selected, nothing is shown and visibility stays
        // true.
        getSelectedStation(selectedStation)?.let { station ->
            val context = LocalContext.current
            val message = stringResource(R.string.station_overview_delete_dialog_message, station.name)
            // The effect is keyed only on the station. Wrapping the callbacks lets the buttons
            // call the newest lambdas without reopening the dialog when they change.
            val currentRemoveStation = rememberUpdatedState(removeStation)
            val currentOnEditStationsClicked = rememberUpdatedState(onEditStationsClicked)
            // Selecting a different station disposes the old dialog and shows a new one. The
            // message is the one composed when this effect started.
            DisposableEffect(station) {
                val dialog = DialogBuilder(context)
                    .setTitle(R.string.station_overview_delete_dialog_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.station_overview_delete_dialog_remove) { _, _ ->
                        currentRemoveStation.value(station.stationId)
                        // After a button click the alert dialog dismisses itself, so the dismiss
                        // listener also runs and sets visibility to false. The neutral button
                        // relies on this alone.
                        setDialogState(dialogVisible, false)
                    }
                    .setNeutralButton(R.string.station_overview_delete_dialog_edit) { _, _ ->
                        currentOnEditStationsClicked.value()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setOnDismissListener {
                        setDialogState(dialogVisible, false)
                    }
                    .show()
                // The listener is cleared first so that dismissing the dialog during disposal does
                // not write visibility from inside the effect's cleanup.
                onDispose {
                    dialog.setOnDismissListener(null)
                    dialog.dismiss()
                }
            }
        }
    }

    TabletWrapper(true) {
        // The top bar is empty. The Scaffold's content padding is passed on so the column applies
        // it.
        Scaffold(
            topBar = {}
        ) { contentPadding ->
            columnContent(
                requestState = requestState,
                stations = stations,
                onAddStationClick = onAddStationClick,
                onStationClick = onStationClick,
                dialogVisible = dialogVisible,
                selectedStation = selectedStation,
                contentPadding = contentPadding
            )
        }
    }
}
