function state = sd_is_model_open(file)
%SD_IS_MODEL_OPEN State in Simulink of the model of a file: 0 not loaded, 1 loaded,
%   2 loaded and shown in a window, 3 another file of the same name loaded.
[~, name] = fileparts(file);
state = 0;
if ~bdIsLoaded(name)
    return;
end
if ~strcmp(get_param(name, 'FileName'), file)
    state = 3;
elseif strcmp(get_param(name, 'Open'), 'on')
    state = 2;
else
    state = 1;
end
end
