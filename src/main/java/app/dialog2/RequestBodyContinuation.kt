package app.dialog2
